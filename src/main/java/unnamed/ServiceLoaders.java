/*
 * Supplies the ThreeTen backport's zone-rules providers as an iterator holding a single
 * TzdbZoneRulesProvider.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class ServiceLoaders {
    /**
     * Builds a new provider on every call, and the returned iterator is raw-typed.
     */
    public static Iterator loadServices() {
        // Any Throwable from building the provider is wrapped in ServiceConfigurationError, which
        // keeps its message and cause.
        try {
            final TzdbZoneRulesProvider provider = new TzdbZoneRulesProvider();

            return Arrays.asList(new ZoneRulesProvider[]{provider}).iterator();
        }
        catch (final Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
