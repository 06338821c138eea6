/*
 * List settings plus a stat item for the statistics list source.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.creater.data.source.StatConfigItem;

public interface IStatListDbConfig extends IListDbConfig {
    StatConfigItem getStat();
}
