// Stand-in for Forge's ForgeConfigSpec (Forge is not served here): only what the mod calls.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file, writing it first with the defaults when it is missing, as Forge does for a SERVER config. */
    public void load(Path path) {
        this.file = CommentedFileConfig.builder(path).sync().build();
        file.load();
        // Only missing keys get their default here. An entry holding an unknown enum name stays in
        // the file and decodes as the default on each read, whereas Forge's loading corrects such
        // entries and rewrites them.
        for (ConfigValue<?> value : values) {
            if (!file.contains(value.path)) {
                value.writeDefault(file);
            }
        }
        file.save();
    }

    public void save() {
        if (file != null) {
            file.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            EnumValue<V> value = new EnumValue<>(path, defaultValue, comment);
            values.add(value);
            comment = "";
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        final String comment;
        ForgeConfigSpec spec;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        Object encode(T value) {
            return value;
        }

        void writeDefault(CommentedFileConfig file) {
            file.set(path, encode(defaultValue));
            file.setComment(path, comment);
        }

        @SuppressWarnings("unchecked")
        T decode(Object raw) {
            return (T) raw;
        }

        /** Before the server loads the file, a value reads as its default. */
        public T get() {
            if (spec == null || spec.file == null || !spec.file.contains(path)) {
                return defaultValue;
            }
            return decode(spec.file.get(path));
        }

        public void set(T value) {
            if (spec == null || spec.file == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            spec.file.set(path, encode(value));
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String path, T defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Object encode(T value) {
            return value.name();
        }

        @Override
        T decode(Object raw) {
            try {
                return Enum.valueOf(defaultValue.getDeclaringClass(), String.valueOf(raw).toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return defaultValue;
            }
        }
    }
}
