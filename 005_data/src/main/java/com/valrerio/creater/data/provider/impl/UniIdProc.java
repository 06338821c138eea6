/*
 * Gets unique integer ids per name from stored procedure sp_get_uni_id, which takes NAME and STEP
 * and returns VALUE. With an id step of 1 each call runs the procedure. Otherwise the returned
 * value starts a block of step ids, and later calls serve that block from an IdPair stored per
 * name in the shared context config.
 */
package com.valrerio.creater.data.provider.impl;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.ParameterDirection;
import com.valrerio.creater.data.StoredProc;
import com.valrerio.creater.metadata.DbDataType;

public class UniIdProc extends StoredProc {
	public static class IdPair {
		/**
		 * current is the id last handed out; max is the last id of the current block.
		 */
		int current;
		int max;

		IdPair(int current, int max) {
			this.current = current;
			this.max = max;
		}
	}

	public UniIdProc(DbContext context) {
		super("sp_get_uni_id", context);

		addParam("NAME");
		addParam("STEP", ParameterDirection.Input, DbDataType.Int);
		addParam("VALUE", ParameterDirection.Output);
	}

    /**
     * 设置参数值
     * @param name 名称
     * @param step 步长
     */
	public final void setValues(String name, int step) {
		AssertKit.notEmpty(name);

		setValue("NAME", name);
		setValue("STEP", step);
	}

	private static String executeCache(String name, DbContext context) {
		// Locking on the shared config stops two callers from advancing the same IdPair or both
		// fetching a new block.
		synchronized (context.getContextConfig()) {
			int step = context.getContextConfig().getIdStep(); // 取步长
			IdPair pair = context.getContextConfig().getIdPair(name);
			if (pair != null)
			{
				// With step 10 and the procedure returning 1, the pair is (1,10) and calls return
				// 2 to 10. The next call pushes current to 11, fetches a new start and sets max to
				// start+9.
				if (++pair.current > pair.max)
				{
					pair.current = Integer.parseInt(executeProc(name, context));
					pair.max = pair.current + step - 1;
				}
				return Integer.toString(pair.current);
			}

			int value = Integer.parseInt(executeProc(name, context));
			context.getContextConfig().setIdPair(name, new IdPair(value, value + step - 1));
			return Integer.toString(value);
		}
	}

	private static String executeProc(String name, DbContext context) {
		UniIdProc proc = new UniIdProc(context);
		proc.setValues(name, context.getContextConfig().getIdStep());
		proc.executeStoredProc();

		return ObjectUtil.toString(proc.getValue("VALUE"));
	}

	public static String execute(String name, DbContext context) {
		// A step of 1 skips the cache, so every call runs the procedure.
		if (context.getContextConfig().getIdStep() == 1)
			return executeProc(name, context);

		return executeCache(name, context);
	}
}
