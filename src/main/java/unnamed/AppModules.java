package unnamed;

import org.koin.core.module.Module;

import java.util.ArrayList;
import java.util.List;

/** The app's Koin modules: nothing resolves through Koin, so the list is empty. */
public final class AppModules {
    private AppModules() {
    }

    public static List<Module> modules() {
        return new ArrayList<>();
    }
}
