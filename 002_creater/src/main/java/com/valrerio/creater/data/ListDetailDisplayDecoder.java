/*
 * Holds a list cell's decode settings read from DataNew-namespace elements, where any of four
 * alternative sources may be set: code table, easy search, BDO easy search or direct code data.
 * Once reading finishes, onReadObject picks one source and wraps it in a SimpleFieldDecoder. The
 * IFieldDecoder methods all delegate to that wrapper. copy replaces the four source objects with
 * CopyUtils copies and does not reassign the wrapper.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.impl.CodeTableConfigItem;
import com.valrerio.creater.data.impl.DirectCodeDataConfigItem;
import com.valrerio.creater.data.impl.EasySearchConfigItem;
import com.valrerio.creater.data.impl.bdo.BDOEasySearchConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.DecoderAdditionInfo;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.SimpleFieldDecoder;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 列表行的单元格解码信息。
 */
public class ListDetailDisplayDecoder extends BaseCopyConfig<ListDetailDisplayDecoder> implements IFieldDecoder, IReadObjectCallback
{

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private CodeTableConfigItem codeTable;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private EasySearchConfigItem easySearch;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private DirectCodeDataConfigItem codeData;

	@ObjectElement(namespaceType = NamespaceType.DataNew, localName = "BDOEasySearch")
	private BDOEasySearchConfigItem bdoEasySearch;
	/**
	 * 实际的解码配置信息。
	 */
	private SimpleFieldDecoder realDecoder;

	public CodeTableConfigItem getCodeTable()
	{
		return codeTable;
	}

	public EasySearchConfigItem getEasySearch()
	{
		return easySearch;
	}

	public DirectCodeDataConfigItem getCodeData()
	{
		return codeData;
	}

	public BDOEasySearchConfigItem getBdoEasySearch()
	{
		return bdoEasySearch;
	}

	/**
	 * Each delegating method needs onReadObject to have run with at least one source set; until
	 * then realDecoder is null.
	 */
	@Override
	public Iterable<DecoderAdditionInfo> getAdditions()
	{
		return realDecoder.getAdditions();
	}

	@Override
	public boolean additionWhenUpdate()
	{
		return realDecoder.additionWhenUpdate();
	}

	@Override
	public String getRegName()
	{
		return realDecoder.getRegName();
	}

	@Override
	public DecoderType getType()
	{
		return realDecoder.getType();
	}

	public SimpleFieldDecoder getRealDecoder()
	{
		return realDecoder;
	}

	@Override
	public ListDetailDisplayDecoder copy()
	{
		// The four source fields are reassigned to copies, so edits to the copy's sources do not
		// reach this instance's objects.
		ListDetailDisplayDecoder res = super.copy();
		res.codeData = CopyUtils.copyObject(codeData);
		res.codeTable = CopyUtils.copyObject(codeTable);
		res.easySearch = CopyUtils.copyObject(easySearch);
		res.bdoEasySearch = CopyUtils.copyObject(bdoEasySearch);
		return res;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ListDetailDisplayDecoder that = (ListDetailDisplayDecoder) o;
		// Equality also compares the built wrapper, so two instances with the same sources differ
		// if only one has been through onReadObject.
		return Objects.equals(codeTable, that.codeTable) && Objects.equals(easySearch, that.easySearch) && Objects.equals(codeData, that.codeData) && Objects.equals(bdoEasySearch, that.bdoEasySearch)
				&& Objects.equals(realDecoder, that.realDecoder);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(codeTable, easySearch, codeData, bdoEasySearch, realDecoder);
	}

	@Override
	public void onReadObject()
	{
		// Sources are checked in priority order: code table, easy search, BDO easy search, code
		// data. If both codeTable and codeData are set, only a CodeTable decoder is built. A BDO
		// easy search maps to the same EasySearch type. With no source set, realDecoder keeps its
		// previous value.
		if (codeTable != null)
		{
			realDecoder = new SimpleFieldDecoder(codeTable, DecoderType.CodeTable);
		}
		else if (easySearch != null)
		{
			realDecoder = new SimpleFieldDecoder(easySearch, DecoderType.EasySearch);
		}
		else if (bdoEasySearch != null)
		{
			realDecoder = new SimpleFieldDecoder(bdoEasySearch, DecoderType.EasySearch);
		}
		else if (codeData != null)
		{
			realDecoder = new SimpleFieldDecoder(codeData, DecoderType.DirectCodeData);
		}
	}

}
