package com.syvelor.memories.Activities;

import androidx.appcompat.app.d_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.i;
import androidx.fragment.app.o;

import com.syvelor.memories.R;

abstract class BaseFragmentActivity extends d_2 {

    /**
     * With isAddToBackStack false, strTag goes unused and clearBackStack runs before
     * transaction.b() is called.
     */
    public void showFragment(Fragment fragment,boolean isAddToBackStack, String strTag){

        o transaction = l().a();
        transaction.a(R.id.frameLayout, fragment);
        if (isAddToBackStack){
            transaction.a(strTag);
        }else {
            clearBackStack();
        }
        transaction.b();

    }

    /**
     * Hands every call to onBackPressed and always returns true.
     */
    @Override
    public boolean x() {
        onBackPressed();
        return true;
    }

    public void clearBackStack(){
        i fragmentManager= l();
        for(int i = 0; i < fragmentManager.b(); ++i) {
            fragmentManager.g();
        }
    }
}
