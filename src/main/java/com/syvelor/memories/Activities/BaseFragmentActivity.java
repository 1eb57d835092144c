/*
 * Base activity that swaps fragments into R.id.frameLayout: showFragment either pushes the new
 * fragment onto the back stack or clears that stack first, and the toolbar Up arrow acts as Back.
 */
package com.syvelor.memories.Activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syvelor.memories.R;

abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * With isAddToBackStack false, backStackName goes unused and clearBackStack runs before
     * transaction.commit() is called.
     */
    public void showFragment(Fragment fragment,boolean isAddToBackStack, String backStackName){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        if (isAddToBackStack){
            transaction.addToBackStack(backStackName);
        }else {
            clearBackStack();
        }
        transaction.commit();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true tells AppCompat the Up navigation was handled.
        return true;
    }

    public void clearBackStack(){
        FragmentManager fragmentManager= getSupportFragmentManager();
        // popBackStack only queues the pop, so the count stays the same during the loop and one
        // pop is queued per entry.
        for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
    }
}
