package iptv.config;

import java.io.IOException;

public final class ConfigException extends IOException {
    private String errorCode;
    /**
     * Retrieves the error code of the exception
     *
     * @return String The error code string
     */
    public final String getErrorCode() {
        return errorCode;
    }

    public ConfigException(String errorCode) {
        super();
        this.errorCode = errorCode;
    }
}
