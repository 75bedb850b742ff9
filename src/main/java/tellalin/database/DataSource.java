/*
 * Builds a HikariCP connection pool from the plugin config and picks MySQL or SQLite from the
 * active_database setting, ignoring case. Any other value creates no pool. Both paths finish in
 * initDataSource, which sets the JDBC URL and the prepared-statement cache properties before the
 * pool is created. Callers then take pooled connections through getConnection.
 */
package tellalin.database;

import tellalin.basicteleport.BasicTeleport;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;

public class DataSource {

    private final BasicTeleport plugin;
    private HikariDataSource ds;

    public DataSource(BasicTeleport plugin, FileConfiguration config) {
        this.plugin = plugin;
        if (config.getString("active_database").equalsIgnoreCase("mysql")) {
            initMysqlConnection(config);
        } else if (config.getString("active_database").equalsIgnoreCase("sqlite")) {
            initSqliteConnection();
        }
    }

    private void initMysqlConnection(FileConfiguration config) {
        HikariConfig hikariConfig = new HikariConfig();
        final String url =
                "jdbc:mysql://"
                        + config.getString("mysql_database.host")
                        + ":"
                        + config.getString("mysql_database.port")
                        + "/"
                        + config.getString("mysql_database.database_name");
        final String username = config.getString("mysql_database.user");
        final String password = config.getString("mysql_database.password");

        hikariConfig.setUsername(username);
        hikariConfig.setPassword(password);

        initDataSource(hikariConfig, url);
    }

    private void initSqliteConnection() {
        HikariConfig hikariConfig = new HikariConfig();
        final String url =
                "jdbc:sqlite:"
                        + plugin.getDataFolder().getAbsolutePath()
                        + File.separator
                        + "BasicTeleport.db";
        // Loading the class registers the SQLite driver, and a failure here is only printed to the
        // error stream.
        try {
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Hikari runs this query to check that a connection is still alive.
        hikariConfig.setConnectionTestQuery("SELECT 1;");
        hikariConfig.setDriverClassName("org.sqlite.JDBC");
        // A single pooled connection means all work through this pool shares one SQLite connection
        // at a time.
        hikariConfig.setMaximumPoolSize(1);
        initDataSource(hikariConfig, url);
    }

    public void initDataSource(HikariConfig hikariConfig, String url) {
        hikariConfig.setJdbcUrl(url);
        // These driver properties turn on prepared-statement caching for up to 250 statements with
        // SQL up to 2048 characters each.
        hikariConfig.addDataSourceProperty("cachePrepStmts", "true");
        hikariConfig.addDataSourceProperty("prepStmtCacheSize", "250");
        hikariConfig.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");

        ds = new HikariDataSource(hikariConfig);
    }

    public Connection getConnection() throws SQLException {
        return ds.getConnection();
    }

    public void evict() throws SQLException {
        // Borrows one connection and has the pool retire it at once, so the pool closes it instead
        // of reusing it.
        ds.evictConnection(ds.getConnection());
    }
}
