/*
 * Configuration for a master table. It adds a main flag and a list display style to the base
 * single-metadata configuration, and both are marked as simple attributes. Equality and hashing
 * extend the base comparison with these two fields. The nested builder collects the flag, the
 * style and a metadata creator, then writes them straight into a new instance's fields without any
 * checks.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.impl.BaseMDSingleMetaDataConfig;

import java.util.Objects;

/**
 * <p>Title: MasterSingleMetaDataConfig</p>

 * <p>Description: Creater主表配置</p>
 */
public class MasterSingleMetaDataConfig extends BaseMDSingleMetaDataConfig<MasterSingleMetaDataConfig> {

    @SimpleAttribute
    protected boolean main;
    /**
     * The "None" default belongs to the attribute mapping only: the builder copies whatever it
     * holds, so listStyle stays null if the builder's listStyle method is never called.
     */
    @SimpleAttribute(defaultValue = "None")
    protected TableShowStyle listStyle;

    /**
     * @return 是否作为主表标识
     */
    public final boolean isMain() {
        return this.main;
    }

    @Override
    public MasterSingleMetaDataConfig copy() {
        // The override only narrows the declared return type; the base class is generic in this
        // type, so super.copy() already yields this class.
        return super.copy();
    }

    /**
     * @return the listStyle
     */
    public final TableShowStyle getListStyle() {
        return listStyle;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        // Base fields are compared after the exact-class check, so an instance of a subclass is
        // never equal to an instance of this class.
        if (!super.equals(object)) return false;
        MasterSingleMetaDataConfig that = (MasterSingleMetaDataConfig) object;
        return main == that.main &&
                listStyle == that.listStyle;
    }

    @Override
    public int hashCode() {
        // The base hash is mixed in so that objects equal under equals, which also requires the
        // base fields to match, get the same hash.
        return java.util.Objects.hash(super.hashCode(), main, listStyle);
    }

    public static final class MasterSingleMetaDataConfigBuilder {

        private boolean main;
        private TableShowStyle listStyle;
        private IConfigCreator<ISingleMetaData> metaData;

        private MasterSingleMetaDataConfigBuilder() {
        }

        public static MasterSingleMetaDataConfigBuilder create() {
            return new MasterSingleMetaDataConfigBuilder();
        }

        public MasterSingleMetaDataConfigBuilder main(boolean main) {
            this.main = main;
            return this;
        }

        public MasterSingleMetaDataConfigBuilder listStyle(TableShowStyle listStyle) {
            this.listStyle = listStyle;
            return this;
        }

        public MasterSingleMetaDataConfigBuilder metaData(IConfigCreator<ISingleMetaData> metaData) {
            this.metaData = metaData;
            return this;
        }

        public MasterSingleMetaDataConfig build() {
            MasterSingleMetaDataConfig masterSingleMetaDataConfig = new MasterSingleMetaDataConfig();
            // metaData is a base-class field, assigned directly because the builder has no other
            // way to set it.
            masterSingleMetaDataConfig.metaData = this.metaData;
            masterSingleMetaDataConfig.main = this.main;
            masterSingleMetaDataConfig.listStyle = this.listStyle;
            return masterSingleMetaDataConfig;
        }
    }

}
