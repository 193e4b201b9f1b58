/*
 * Builds a FrameworkOpenHelper from the configuration, taking the version from its callback and
 * passing no cursor factory or error handler.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class FrameworkOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkOpenHelper(configuration.context, configuration.name, null, configuration.callback.version, null, configuration.callback);
    }
}
