/*
 * Holds the parsed configuration that ConfigManager reads: a version string, a list of model
 * names, and a list of named Config groups. Each group holds Tabs that carry an id, a display
 * name, a show flag and a URL. All three types are Serializable beans with a no-argument
 * constructor and setters. Each builds a bracketed text dump in toString, which ConfigManager
 * writes to its log.
 */
package com.quatalio.app.android.timelyInfo.config;

import java.io.Serializable;
import java.util.List;

public class Configuration implements Serializable {
    /**
     * Fixed so that Java serialization does not derive the id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * One named group of tabs. ConfigManager picks groups by comparing its CONFIG_NAME constants
     * with name.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private List<Tab> tabs;
        private List<String> models;

        public Config() {
        }

        public Config(String name, List<Tab> tabs) {
            this.name = name;
            this.tabs = tabs;
        }

        public Config(String name, List<Tab> tabs, List<String> models) {
            this.name = name;
            this.tabs = tabs;
            this.models = models;
        }

        public List<String> getModels() {
            return models;
        }

        public String getName() {
            return name;
        }

        public List<Tab> getTabs() {
            return tabs;
        }

        public void setModels(List<String> models) {
            this.models = models;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTabs(List<Tab> tabs) {
            this.tabs = tabs;
        }

        @Override
        public String toString() {
            // tabs is printed with List.toString, which shows each Tab through its own toString.
            return "{Config:" + "[name:" + name + ", " + tabs.toString()
                    + ", models:" + dumpModels() + " ]}";
        }

        /**
         * Joins models as "[a,b]" by appending "model," each time and then deleting the final
         * comma. A null or empty list gives "" with no brackets.
         */
        private String dumpModels() {
            StringBuilder sb = new StringBuilder();
            if (null != this.models && this.models.size() > 0) {
                sb.append("[");
                for (String model : this.models) {
                    sb.append(model + ",");
                }
                sb.deleteCharAt(sb.lastIndexOf(","));
                sb.append("]");
            }
            return sb.toString();
        }
    }

    /**
     * One tab entry. show stays false whenever a constructor or setter does not set it.
     */
    public static class Tab implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private boolean show;
        /**
         * ConfigManager.getUrl returns this as it is, so a null here reaches its callers.
         */
        private String url;

        public Tab() {
        }

        public Tab(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public Tab(String id, String name, boolean show) {
            this.id = id;
            this.name = name;
            this.show = show;
        }

        public Tab(String id, String name, boolean show, String url) {
            this.id = id;
            this.name = name;
            this.show = show;
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean isShow() {
            return show;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "{Tab:" + "[id:" + id + ", name:" + name + ", show:" + show
                    + ", url:" + url + "]}";
        }
    }

    /**
     * ConfigManager only logs this.
     */
    private String fileManagerVersion;
    private List<String> models;
    /**
     * ConfigManager scans these in order. A null or empty list makes every lookup fall back.
     */
    private List<Config> configs;

    public Configuration() {
    }

    public Configuration(String fileManagerVersion, List<String> models, List<Config> configs) {
        this.fileManagerVersion = fileManagerVersion;
        this.models = models;
        this.configs = configs;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    public String getFileManagerVersion() {
        return fileManagerVersion;
    }

    public List<String> getModels() {
        return models;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }

    public void setFileManagerVersion(String fileManagerVersion) {
        this.fileManagerVersion = fileManagerVersion;
    }

    public void setModels(List<String> models) {
        this.models = models;
    }

    @Override
    public String toString() {
        return "{Configuration:" + "[fileManagerVersion:" + fileManagerVersion
                + ", models:" + dumpModels() + ", configs:" + dumpConfigs()
                + "]}";
    }

    /**
     * Uses the same comma-joining as dumpModels, but over each Config's toString. For example, two
     * configs give "[{Config:...},{Config:...}]".
     */
    private String dumpConfigs() {
        StringBuilder sb = new StringBuilder();
        if (null != this.configs && this.configs.size() > 0) {
            sb.append("[");
            for (int i = 0; i < this.configs.size(); i++) {
                sb.append(this.configs.get(i).toString() + ",");
            }
            sb.deleteCharAt(sb.lastIndexOf(","));
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Same as Config.dumpModels, for the top-level model list.
     */
    private String dumpModels() {
        StringBuilder sb = new StringBuilder();
        if (null != this.models && this.models.size() > 0) {
            sb.append("[");
            for (String model : this.models) {
                sb.append(model + ",");
            }
            sb.deleteCharAt(sb.lastIndexOf(","));
            sb.append("]");
        }
        return sb.toString();
    }
}
