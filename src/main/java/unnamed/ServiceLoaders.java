package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import r.f.a.s.b_2;

public final class ServiceLoaders {
    /**
     * Gives one provider. Any failure while creating it is rethrown as ServiceConfigurationError.
     */
    public static Iterator loadServices() {
        try {
            final b_2 provider = new b_2();

            return Arrays.asList(new r.f.a.s.g[]{provider}).iterator();
        }
        catch (final Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
