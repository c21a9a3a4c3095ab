package host;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.DefaultTestLifecycle;

/**
 * Part of the host stand-in: a device starts each launch of the app in a new process, while
 * Robolectric keeps one class loader for many runs. After each run the singletons that the app
 * and its libraries keep are emptied, as a new process would find them.
 */
public class NewProcess extends DefaultTestLifecycle {

    private static final String[][] SINGLETONS = {
        {"com.bravador.blife.database.BLifeDBOpenHelper", "instance"},
        {"com.bravador.blife.activity.mi.ActivityTrackerWrapper", "ourInstance"},
        {"com.bravador.blife.bluetooth.ScaleBTManager", "ourInstance"},
        {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
    };

    @Override
    public void afterTest(Method method) {
        super.afterTest(method);
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ClassNotFoundException e) {
                // not in this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }
}
