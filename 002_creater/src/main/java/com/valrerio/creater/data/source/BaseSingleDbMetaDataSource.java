/*
 * Adds a use-metadata switch to the single-table source and, when the subclass accepts the page
 * style, applies the main table's scheme from an IMetaData to the main resolver. The
 * onReadMetaData hook runs after each scheme is applied.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISupportMetaData;
import com.valrerio.creater.metadata.ITableSchemeEx;

public abstract class BaseSingleDbMetaDataSource extends BaseSingleDbSource implements ISupportMetaData {
    private boolean useMetaData;

    protected BaseSingleDbMetaDataSource() {
    }

    protected BaseSingleDbMetaDataSource(IEditDbConfig config) {
        super(config);
        // The flag comes from the config once, at construction; the no-argument constructor leaves
        // it false.
        setUseMetaData(config.isUseMetaData());
    }

    public final boolean isUseMetaData() {
        return useMetaData;
    }

    public final void setUseMetaData(boolean useMetaData) {
        this.useMetaData = useMetaData;
    }

    /**
     * Both the page-style test and the flag must hold; a rejected style returns false whatever the
     * flag says.
     */
    public final boolean canUseMetaData(IPageStyle style) {
        if (testPageStyleForMetaData(style)) {
            return this.isUseMetaData();
        }
        return false;
    }

    public void setMetaData(IPageStyle style, IMetaData metaData) {
        if (testPageStyleForMetaData(style)) {
            // Only the main resolver's alias is looked up; with no matching scheme the resolver is
            // left unchanged and the hook is not called.
            ITableSchemeEx scheme = metaData.getTableScheme(getMainResolver().getTableAlias());
            if (scheme != null) {
                getMainResolver().readMetaData(scheme);
                onReadMetaData(getMainResolver(), style, scheme);
            }
        }
    }

    /**
     * Decides which page styles take metadata, for both canUseMetaData and setMetaData.
     */
    protected abstract boolean testPageStyleForMetaData(IPageStyle style);

    protected void onReadMetaData(TableResolver resolver, IPageStyle style, ITableSchemeEx scheme) {

    }
}
