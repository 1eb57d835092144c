package app.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Services.MainService;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;

import host.PlaceGeocoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class PicturesFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshPhone() {
        ReflectionHelpers.setStaticField(RDatabase.class, "instance", null);
        PhotoRepository.setPhotoMap(null);
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(view.getId() + ":" + ((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void explore() throws Exception {
        Application app = TestPhone.install(folder.getRoot());
        ActivityController<MainActivity> main = TestPhone.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = main.get().findViewById(R.id.picturesRecyclerView);
        List<String> out = new ArrayList<>();
        texts(list, out);
        System.out.println("BEFORE " + list.getChildCount() + " " + out);
        main.pause().stop();
        Intent service = shadowOf(app).getNextStartedService();
        System.out.println("SERVICE " + service);
        ServiceController<MainService> sc = Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        TestPhone.until(() -> shadowOf(sc.get()).isStoppedBySelf());
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestPhone.until(() -> true);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        out.clear();
        texts(list, out);
        System.out.println("AFTER " + list.getChildCount() + " " + out + " topInfo=" + R.id.topInfo + " city=" + R.id.city);
    }
}
