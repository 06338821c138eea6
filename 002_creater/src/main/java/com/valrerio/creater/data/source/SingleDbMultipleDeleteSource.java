/*
 * Deletes a set of main rows for a Delete page and returns the key of the first remaining row.
 * Before deleting, it drops any row that the configured right does not allow to be deleted.
 * Updating and updated actions run for every row in the copy info's table, and any failure in them
 * is rethrown as a WebPostException.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.IUpdatedActionRegister;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.impl.InputDataProxy;

import java.util.Iterator;
import java.util.Optional;

public class SingleDbMultipleDeleteSource extends BaseSingleDbMultipleEditSource
    implements IUpdatedActionRegister {
  /**
   * Stays null unless setOperators is called, since no constructor sets it. Without it no row
   * permission check runs.
   */
  private IOperatorsConfig operators;

  protected SingleDbMultipleDeleteSource() {

  }

  public SingleDbMultipleDeleteSource(IEditDbConfig config) {
    super(config);
  }

  public IOperatorsConfig getOperators() {
    return operators;
  }

  public void setOperators(IOperatorsConfig operators) {
    this.operators = operators;
  }

  private KeyData doDeleteAction(IInputData input) throws WebPostException {
    defaultUpdateAction(input);
    Iterable<DataRow> mainRows = getMainRow();
    KeyData returnedKeyData = null;
    // The iterator is used twice: first to walk rows for the permission check, then rebuilt so the
    // key is read from the first row still listed.
    Iterator<DataRow> itrator = mainRows.iterator();
    // 判断数据行权限
    if (operators != null && operators.getRight() != null) {
      IOperateRight right = operators.getRight().createObject();
      if (right != null) {
        boolean delete = false;
        while (itrator.hasNext()) {
          DataRow row = itrator.next();
          // 行的删除权限是列表页上的行操作权限，按列表页询问（列表的权限在其他页面一概不给）
          boolean hasPremission = OperatorUtil.hasRowPermission(new InputDataProxy(input,
              (PageStyleClass) PageStyleClass.fromPageStyle(PageStyle.List)), right, "Delete", getDataSet(), row);
          if (!hasPremission) {
            // A row without permission is marked deleted in the host table rather than skipped.
            row.delete();
            delete = true;
          }
        }
        if (delete) {
          // acceptChanges runs once, only if any row was marked, and the main rows are read again
          // after it.
          this.getMainResolver().getHostTable().acceptChanges();
          mainRows = getMainRow();
        }
        itrator = mainRows.iterator();
      }
    }
    // With no rows left the key stays null, and doAction swaps it for KeyData.Empty.
    if (itrator.hasNext()) {
      DataRow row = itrator.next();
      returnedKeyData = getMainResolver().createKeyData(row);
    }
    // delete() is called even when no row remains.
    getMainResolver().delete();
    commit(input);
    return returnedKeyData;

  }

  @Override
  protected final boolean testPageStyleForMetaData(IPageStyle style) {
    return style != null && style.getStyle() == PageStyle.Delete;
  }

  @Override
  public final OutputData doAction(IInputData input) {
    input.getStyle().supportCheck(PageStyle.Delete);
    KeyData keyData = null;
    try {
      keyData = doDeleteAction(input);
    } catch (WebPostException ex) {
      return OutputData.createDataNewObject(ex.createErrorResult());
    }
    // 这里最后要判断null否则返回case很可能会是空
    keyData = Optional.ofNullable(keyData).orElse(KeyData.Empty);
    return OutputData.createDataNewObject(keyData);
  }

  @Override
  protected void triggerUpdatingActions() {
    if (super.getUpdatingActions() == null) {
      return;
    }
    try {
      // Calls go row by row. With 2 rows and 3 actions, all 3 actions run for the first row, then
      // all 3 for the second, 6 calls in all.
      for (DataRow dataRow : getCopyInfo().getDataTable().getRows()) {
        for (BaseUpdatedAction action : super.getUpdatingActions()) {
          action.doDeletingAction(getCopyInfo().getDataSet(), getCopyInfo().getDataTable(), dataRow,
              getMainResolver());
        }
      }
    } catch (Exception ex) {
      // Any exception from an action, including a WebPostException, is wrapped in a new
      // WebPostException that carries only its message.
      throw new WebPostException("删除失败,删除后后事件执行失败,原因:" + ex.getMessage());
    }

  }

  @Override
  protected void triggerUpdatedActions() {
    if (super.getUpdateActions() == null) {
      return;
    }
    try {
      for (DataRow dataRow : getCopyInfo().getDataTable().getRows()) {
        for (BaseUpdatedAction action : super.getUpdateActions()) {
          action.doDeletedAction(getCopyInfo().getDataSet(), getCopyInfo().getDataTable(), dataRow,
              getMainResolver());
        }
      }
    } catch (Exception ex) {
      // Same wrapping as the deleting phase, but the message says the delete succeeded.
      throw new WebPostException("删除成功,删除后后事件执行失败,原因:" + ex.getMessage());
    }

  }
}
