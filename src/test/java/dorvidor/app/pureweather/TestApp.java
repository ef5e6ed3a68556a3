/*
 * Hooks into Robolectric's test lifecycle. Only afterTest does anything: it resets
 * WorkManagerImpl's two static instance fields by reflection.
 */
package dorvidor.app.pureweather;

import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * App under Robolectric, which creates one per test in one process: WorkManager keeps its instance
 * in static fields, so they are cleared after each test for the next App.onCreate to initialise it.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            // Each field is looked up on WorkManagerImpl itself. Because the fields are static,
            // set takes null as its target object.
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the run instead of leaving the old instance in
            // place.
            throw new AssertionError(e);
        }
    }
}
