/*
 * Checks the Application that Robolectric starts from the manifest, and the dependency graph that
 * fragments receive. The first test reads app-wide statics set at startup. The second builds a
 * component per fragment, injects it, and reads BaseFragment's private presenter field by
 * reflection to check which presenter and repository were injected.
 */
package com.zennotec.cocallmobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zennotec.cocall.App;
import com.zennotec.cocall.base.BaseFragment;
import com.zennotec.cocall.di.module.ActivityModule;
import com.zennotec.cocall.model.repository.ScheduleSync;
import com.zennotec.cocall.presenter.LoginPresenter;
import com.zennotec.cocall.presenter.SchedulePresenter;
import com.zennotec.cocallmobile.di.component.AppComponentBuilder;
import com.zennotec.cocallmobile.di.component.FragmentInjector;
import com.zennotec.cocallmobile.ui.fragment.LoginFrag;
import com.zennotec.cocallmobile.ui.fragment.ScheduleFrag;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric starts the Application named in the manifest (CoCallApp); a fragment's component,
 * built the way ComponentHostBase.createComponent() builds it, gives the fragment its presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class CoCallAppTest {

    @Test
    public void startsCoCallAppFromTheManifest() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof CoCallApp);
        assertSame(application, App.getInstance());
        assertNotNull(((CoCallApp) application).initializer);
        // Both sides must be measured and longSide must be the larger; for example 1920 and 1080
        // pass, while a shortSide of 0 fails.
        assertTrue(App.longSide >= App.shortSide && App.shortSide > 0);
    }

    @Test
    public void injectsPresentersWithTheirRepositoriesIntoFragments() throws Exception {
        LoginFrag loginFrag = LoginFrag.newInstance();
        // Injection only fills the fragment's fields; the fragment is never attached to an
        // activity here.
        fragmentComponent(loginFrag).inject(loginFrag);
        Object loginPresenter = presenterOf(loginFrag);
        assertTrue(loginPresenter instanceof LoginPresenter);

        ScheduleFrag scheduleFrag = ScheduleFrag.newInstance();
        fragmentComponent(scheduleFrag).inject(scheduleFrag);
        Object schedulePresenter = presenterOf(scheduleFrag);
        assertTrue(schedulePresenter instanceof SchedulePresenter);
        // The scheduleRepository field is private, so reflection is how the test checks that the
        // presenter got a ScheduleSync.
        Field sync = SchedulePresenter.class.getDeclaredField("scheduleRepository");
        sync.setAccessible(true);
        assertTrue(sync.get(schedulePresenter) instanceof ScheduleSync);
    }

    /**
     * Each call builds a new injector whose ActivityModule wraps the given fragment.
     */
    private static FragmentInjector fragmentComponent(BaseFragment<?> fragment) {
        return AppComponentBuilder.builder()
                .appComponent(App.buildAppComponent())
                .activityModule(new ActivityModule(fragment))
                .build();
    }

    private static Object presenterOf(BaseFragment<?> fragment) throws Exception {
        // getDeclaredField looks only at BaseFragment itself, so the field must be declared there
        // and not in a subclass.
        Field presenter = BaseFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        return presenter.get(fragment);
    }
}
