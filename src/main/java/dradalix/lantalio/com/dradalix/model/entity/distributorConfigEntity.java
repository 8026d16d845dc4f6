package dradalix.lantalio.com.dradalix.model.entity;

/** One row of the distributorConfig table: configName is the key, configValue the stored (encrypted) value. */
public class distributorConfigEntity {
    private String configName;
    private String configValue;

    public distributorConfigEntity(String configName, String configValue) {
        this.configName = configName;
        this.configValue = configValue;
    }

    public String getConfigName() {
        return configName;
    }

    public String getConfigValue() {
        return configValue;
    }
}
