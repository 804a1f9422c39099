package com.mylhyl.acp;

/**
 * Stand-in for the Acp library's AcpOptions: the permissions to ask for (stubs/, not the real library).
 */
public class AcpOptions {
    private final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    String[] getPermissions() {
        return permissions;
    }

    /**
     * Only the permission list is kept here, while the library's builder also takes the texts and
     * buttons of its rationale and denial dialogs.
     */
    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions != null ? permissions.clone() : new String[0];
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
