/*
 * Adds detail-table settings to BaseMDSingleMetaDataConfig: whether the table is fixed, its list
 * style, initial row counts for entry and update, the relation display mode and a master nick
 * name. A nested builder assembles instances in code and also sets the inherited metaData creator.
 * equals and hashCode extend the base comparison with isFix, listStyle, the two row counts and
 * relationDisplayMode.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.RelationType;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.TableShowStyle;

public class DetailSingleMetaDataConfig
        extends BaseMDSingleMetaDataConfig<DetailSingleMetaDataConfig> {

    @SimpleAttribute
    protected boolean isFix;
    /**
     * The builder gives this no default, so a built config keeps null here unless listStyle is
     * called.
     */
    @SimpleAttribute(defaultValue = "None", required = true)
    protected TableShowStyle listStyle;
    /**
     * Boxed Integer so an unset count can stay null; equals and hashCode handle null explicitly.
     */
    @SimpleAttribute
    protected Integer initRowCount;
    @SimpleAttribute(defaultValue = "MasterRelation")
    protected RelationType relationDisplayMode;
    /**
     * Also boxed; the builder leaves it null unless updateInitRowCount is called, even though the
     * annotation names 0 as the default.
     */
    @SimpleAttribute(defaultValue = "0")
    protected Integer updateInitRowCount;
    @SimpleAttribute
    protected String refMasterNickName;

    public final boolean isFix() {
        return this.isFix;
    }

    public Integer getUpdateInitRowCount() {
        return this.updateInitRowCount;
    }

    public final TableShowStyle getListStyle() {
        return this.listStyle;
    }

    public final Integer getInitRowCount() {
        return this.initRowCount;
    }

    public RelationType getRelationDisplayMode() {
        return this.relationDisplayMode;
    }


    public String getRefMasterNickName() {
        return this.refMasterNickName;
    }

    @Override
    public DetailSingleMetaDataConfig copy() {
        return super.copy();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        DetailSingleMetaDataConfig that = (DetailSingleMetaDataConfig) o;

        if (isFix != that.isFix) {
            return false;
        }
        if (listStyle != that.listStyle) {
            return false;
        }
        // Null-aware comparison: null equals only null, so a config with no initRowCount differs
        // from one set to 0.
        if (initRowCount != null ? !initRowCount.equals(that.initRowCount)
                : that.initRowCount != null) {
            return false;
        }
        if (
                updateInitRowCount != null ? !updateInitRowCount.equals(that.updateInitRowCount)
                        : that.updateInitRowCount != null) {
            return false;
        }
        return relationDisplayMode == that.relationDisplayMode;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each field is folded in with the 31 multiplier; a null adds 0, and isFix adds 1 or 0.
        result = 31 * result + (isFix ? 1 : 0);
        result = 31 * result + (listStyle != null ? listStyle.hashCode() : 0);
        result = 31 * result + (initRowCount != null ? initRowCount.hashCode() : 0);
        result = 31 * result + (relationDisplayMode != null ? relationDisplayMode.hashCode() : 0);
        result = 31 * result + (updateInitRowCount != null ? updateInitRowCount.hashCode() : 0);
        return result;
    }

    /**
     * Fluent builder for configs made in code: each setter returns the builder. build creates a
     * new DetailSingleMetaDataConfig on every call, so one builder can produce several configs
     * that share the same metaData reference.
     */
    public static final class DetailSingleMetaDataConfigBuilder {

        protected boolean isFix;
        protected TableShowStyle listStyle;
        protected Integer initRowCount;
        protected Integer updateInitRowCount;
        protected IConfigCreator<ISingleMetaData> metaData;
        /**
         * Starts at MasterRelation, the same value the relationDisplayMode attribute declares as
         * its default.
         */
        protected RelationType relationDisplayMode = RelationType.MasterRelation;

        /**
         * Private; outside code obtains a builder through create().
         */
        private DetailSingleMetaDataConfigBuilder() {
        }

        public static DetailSingleMetaDataConfigBuilder create() {
            return new DetailSingleMetaDataConfigBuilder();
        }

        public DetailSingleMetaDataConfigBuilder isFix(boolean isFix) {
            this.isFix = isFix;
            return this;
        }

        public DetailSingleMetaDataConfigBuilder listStyle(TableShowStyle listStyle) {
            this.listStyle = listStyle;
            return this;
        }

        public DetailSingleMetaDataConfigBuilder initRowCount(Integer initRowCount) {
            this.initRowCount = initRowCount;
            return this;
        }

        public DetailSingleMetaDataConfigBuilder updateInitRowCount(Integer updateInitRowCount) {
            this.updateInitRowCount = updateInitRowCount;
            return this;
        }

        public DetailSingleMetaDataConfigBuilder metaData(
                IConfigCreator<ISingleMetaData> metaData) {
            this.metaData = metaData;
            return this;
        }

        public DetailSingleMetaDataConfigBuilder relationDisplayMode(
                RelationType relationDisplayMode) {
            this.relationDisplayMode = relationDisplayMode;
            return this;
        }

        /**
         * Copies the builder's six values onto a new config; fields the builder has no setter for
         * keep whatever the no-argument constructor gives them.
         */
        public DetailSingleMetaDataConfig build() {
            DetailSingleMetaDataConfig detailSingleMetaDataConfig
                    = new DetailSingleMetaDataConfig();
            detailSingleMetaDataConfig.metaData = this.metaData;
            detailSingleMetaDataConfig.initRowCount = this.initRowCount;
            detailSingleMetaDataConfig.updateInitRowCount = this.updateInitRowCount;
            detailSingleMetaDataConfig.isFix = this.isFix;
            detailSingleMetaDataConfig.listStyle = this.listStyle;
            detailSingleMetaDataConfig.relationDisplayMode = this.relationDisplayMode;
            return detailSingleMetaDataConfig;
        }
    }
}
