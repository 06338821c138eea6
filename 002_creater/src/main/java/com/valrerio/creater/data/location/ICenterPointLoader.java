/*
 * Produces a list of CenterPoint objects; LocationConfig reaches one through its centerPointLoader
 * creator.
 */
package com.valrerio.creater.data.location;

import java.util.List;

public interface ICenterPointLoader {

    public List<CenterPoint> load();

}
