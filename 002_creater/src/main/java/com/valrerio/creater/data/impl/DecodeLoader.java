/*
 * Turns field decoder metadata into runtime decoders: code tables, easy searches, direct code
 * data, or joined easy searches. loadDecoder picks a plugin factory by the decoder type, and the
 * type-specific loaders build the instance by registration name. Any failure to build returns an
 * ErrorMessageCodeTable or ErrorMessageEasySearch carrying the message, so callers get a decoder
 * rather than an exception. loadCombineEasySearch joins a main easy search to a second decoder.
 * overrideParameters then pushes BDO parameters into the built decoder.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.EasySearchContainer;
import com.valrerio.creater.data.ListDetailDisplayDecoder;
import com.valrerio.creater.data.impl.bdo.IBDOParameterOverrideSupport;
import com.valrerio.creater.data.internal.DecoderNotExistsException;
import com.valrerio.creater.decoder.BaseSchemeCodeTable;
import com.valrerio.creater.decoder.BaseSchemeEasySearch;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.DirectCodeData;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.ErrorMessageCodeTable;
import com.valrerio.creater.decoder.ErrorMessageEasySearch;
import com.valrerio.creater.decoder.IDecoder;
import com.valrerio.creater.decoder.MultipleEasySearch;
import com.valrerio.creater.decoder.TwoSchemaDecoderJoinEasySearch;
import com.valrerio.creater.decoder.impl.RowConfigItem;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.IFieldListDetail;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.SimpleFieldDecoder;

import java.util.ArrayList;
import java.util.List;

public class DecodeLoader {
    private static final Log log = LogFactory.get(DecodeLoader.class);

    /**
     * Edit pages, and fields with no list-detail display decoder, keep the given decoder;
     * otherwise the display decoder wins, unwrapped to its real decoder when it is a
     * ListDetailDisplayDecoder.
     */
    public static IFieldDecoder getFieldDecoderByPage(IFieldDecoder decoder, IFieldListDetail listDetail, IPageStyle pageStyle) {
        if (MetaDataUtil.EDIT_PAGE.contains(pageStyle.getStyle()) || listDetail == null || listDetail.getDisplayDecoder() == null){
            return decoder;
        }
        if (listDetail.getDisplayDecoder() instanceof ListDetailDisplayDecoder) {
            return ((ListDetailDisplayDecoder) listDetail.getDisplayDecoder()).getRealDecoder();
        }
        return listDetail.getDisplayDecoder();
    }

    public static CodeTable loadCodeTable(IFieldDecoder decoder, BasePlugInFactory factory){
        // The plugin is loaded before createInstance so that the registration name it provides can
        // be resolved by the factory.
        if (decoder instanceof IInternalLoadPluginLoader) {
            ((IInternalLoadPluginLoader) decoder).loadPlugin();
        }
        CodeTable codeTable = null;
        try {
            codeTable = (CodeTable) factory.createInstance(decoder.getRegName());
        } catch (DecoderNotExistsException | TraceException e) {
            codeTable = new ErrorMessageCodeTable(decoder.getRegName(), e.getMessage(), false)
                    .trace(ObjectKit.cast(e, TraceException.class));
        } catch (Exception e){
            log.error(e, "CodeTable构建失败");
            codeTable = new ErrorMessageCodeTable(decoder.getRegName(), "CodeTable构建失败," + e.getMessage(), false);
        }
        return codeTable;
    }

    public static EasySearch loadEasySearch(IFieldDecoder decoder, BasePlugInFactory factory){
        if (decoder instanceof IInternalLoadPluginLoader) {
            ((IInternalLoadPluginLoader) decoder).loadPlugin();
        }
        EasySearch easySearch = null;
        try {
            // Combined decoders go through the join path; every other decoder is a plain factory
            // lookup by registration name.
            if(decoder instanceof SimpleFieldDecoder && ((SimpleFieldDecoder) decoder).isCombine()) {
                easySearch = loadCombineEasySearch((SimpleFieldDecoder) decoder, factory);

            } else {
                easySearch = (EasySearch) factory.createInstance(decoder.getRegName());
            }
        } catch (DecoderNotExistsException | TraceException e) {
            easySearch = new ErrorMessageEasySearch(decoder.getRegName(), e.getMessage(), false)
                    .trace(ObjectKit.cast(e, TraceException.class));
        } catch (Exception e){
            log.error(e, "EasySearch构建失败");
            easySearch = new ErrorMessageEasySearch(decoder.getRegName(), "EasySearch构建失败，" + e.getMessage(), false);
        }
        return easySearch;
    }

    /**
     * Builds the main easy search, then joins it to the combine decoder in a
     * TwoSchemaDecoderJoinEasySearch when both are schema-based and share a context name. If
     * either side is not schema-based, the main search is returned unjoined.
     */
    static EasySearch loadCombineEasySearch(SimpleFieldDecoder decoder, BasePlugInFactory factory) {
        EasySearch easySearch = null;
        EasySearch main = (EasySearch) factory.createInstance(decoder.getRegName());
        if(!(main instanceof BaseSchemeEasySearch)){
            return main;
        }
        if(decoder.getCombineDecoder().getType() == DecoderType.EasySearch){
            // Goes back through loadEasySearch, so a combine decoder that is itself combined is
            // resolved recursively, and a build failure yields a placeholder.
            EasySearch ref = loadEasySearch(decoder.getCombineDecoder(), factory);
            if(!(ref instanceof BaseSchemeEasySearch)){
                return main;
            }
            ICombineLimitSearchStrategy searchStrategy = null;
            String layer = null;
            // The layer field and strategy are passed on only when the combine condition supports
            // all data and has a by-layer search strategy; otherwise both stay null.
            if(decoder.getCombineDataCondition() != null && decoder.getCombineDataCondition().isSupportAll() && decoder.getCombineDataCondition().getSearchStrategy() != null
                    && decoder.getCombineDataCondition().getSearchStrategy().getByLayer() != null){
                ByLayerSearchStrategy layerSearchStrategy = decoder.getCombineDataCondition().getSearchStrategy().getByLayer();
                layer = layerSearchStrategy.getLayerField();
                searchStrategy = layerSearchStrategy;
            }
            RelationConfig combineRelation = decoder.getCombineRelation();
            AssertKit.notNull(combineRelation);
            BaseSchemeEasySearch mainSchema = (BaseSchemeEasySearch) main;
            BaseSchemeEasySearch refSchema = (BaseSchemeEasySearch) ref;
            // The join needs one database connection, so different context names are rejected.
            if(!StringKit.equals(mainSchema.getContextName(), refSchema.getContextName())){
                throw new UnsupportedOperationException("组合的两个解码器数据库连接不同，无法联表");
            }
            easySearch = new TwoSchemaDecoderJoinEasySearch(mainSchema, refSchema, combineRelation.asJoinInfo(), layer, searchStrategy);
        } else if(decoder.getCombineDecoder().getType() == DecoderType.CodeTable){
            // The code table side is loaded from the code table factory and joined without any
            // layer strategy.
            BasePlugInFactory codeFactory = BaseApplication.getBase().getBaseVariable().getFactoryManager()
                    .getCodeFactory("__code_table_factory");
            CodeTable ref = DecodeLoader.loadCodeTable(decoder.getCombineDecoder(), codeFactory);
            if(!(ref instanceof BaseSchemeCodeTable)){
                return main;
            }
            RelationConfig combineRelation = decoder.getCombineRelation();
            AssertKit.notNull(combineRelation);
            BaseSchemeEasySearch mainSchema = (BaseSchemeEasySearch) main;
            BaseSchemeCodeTable refSchema = (BaseSchemeCodeTable) ref;
            if(!StringKit.equals(mainSchema.getContextName(), refSchema.getContextName())){
                throw new UnsupportedOperationException("组合的两个解码器数据库连接不同，无法联表");
            }
            easySearch = new TwoSchemaDecoderJoinEasySearch(mainSchema, refSchema, combineRelation.asJoinInfo());
        } else {
            throw new IllegalArgumentException("辅助的解码器未配置");
        }
        return easySearch;
    }

    /**
     * Applies a BDO field decoder's parameters to the decoder, in place. A MultipleEasySearch is
     * unwrapped so that its inner easy search receives the override. The original argument, the
     * wrapper itself, is what gets returned. Nothing changes unless the field decoder is a
     * SimpleFieldDecoder with isBdo set and the target supports IBDOParameterOverrideSupport.
     */
    public static IDecoder overrideParameters(IFieldDecoder fieldDecoder, IDecoder decoder){
        IDecoder res = decoder;
        if(decoder instanceof MultipleEasySearch){
            decoder = ((MultipleEasySearch) decoder).getEasySearch();
        }
        if(decoder instanceof IBDOParameterOverrideSupport && fieldDecoder instanceof SimpleFieldDecoder){
            SimpleFieldDecoder simpleFieldDecoder = (SimpleFieldDecoder) fieldDecoder;
            if(simpleFieldDecoder.isBdo()){
                IBDOParameterOverrideSupport bdoParameterOverrideSupport = (IBDOParameterOverrideSupport) decoder;
                bdoParameterOverrideSupport.override(simpleFieldDecoder.getBdoParameters());
            }
        }
        return res;
    }

    /**
     * Looks up by name through PlugInFactoryManager with the easy search factory key. It does not
     * load plugins or handle combined decoders, but wraps errors like the overload above.
     */
    public static EasySearch loadEasySearch(String regName){
        EasySearch easySearch = null;
        try {
            easySearch = PlugInFactoryManager.createInstance("__dn_plugin_easysearch_plugin_factory", regName);
        } catch (DecoderNotExistsException | TraceException e){
            easySearch = new ErrorMessageEasySearch(regName, e.getMessage(),false)
                    .trace(ObjectKit.cast(e, TraceException.class));
        } catch (Exception e){
            log.error(e, "数据集构建失败，未知错误");
            easySearch = new ErrorMessageEasySearch(regName, "EasySearch构建失败，:" + e.getMessage(),false);
        }
        return easySearch;
    }

    /**
     * Same as the string easy search overload, but uses the code table factory key.
     */
    public static CodeTable loadCodeTable(String regName){
        CodeTable codeTable = null;
        try {
            codeTable = PlugInFactoryManager.createInstance("__code_table_factory", regName);
        } catch (DecoderNotExistsException | TraceException e){
            codeTable = new ErrorMessageCodeTable(regName, e.getMessage(),false)
                    .trace(ObjectKit.cast(e, TraceException.class));
        } catch (Exception e){
            log.error(e, "数据集构建失败，未知错误");
            codeTable = new ErrorMessageCodeTable(regName, "CodeTable构建失败，" + e.getMessage(),false);
        }
        return codeTable;
    }

    /**
     * Returns null for decoders without inline rows. A null row list becomes empty, so
     * DirectCodeData always gets a list.
     */
    public static DirectCodeData loadCodeData(IFieldDecoder decoder){
        if (!(decoder instanceof IDirectCodeDataSupport)) {
            return null;
        }
        List<RowConfigItem> rows = ((IDirectCodeDataSupport) decoder).getRows();
        if(rows == null){
            rows = new ArrayList<>();
        }
        return new DirectCodeData(decoder.getRegName(), rows);
    }

    /**
     * Each decoder type is routed to its loader; any type not handled here returns null.
     */
    public static IDecoder loadDecoder(IFieldDecoder decoder){
        IDecoder decode = null;
        switch (decoder.getType()) {
            case CodeTable:
                BasePlugInFactory codeFactory = BaseApplication.getBase().getBaseVariable().getFactoryManager()
                        .getCodeFactory("__code_table_factory");
                decode = DecodeLoader.loadCodeTable(decoder, codeFactory);
                break;
            case EasySearch:
                BasePlugInFactory easysearchFactory = BaseApplication.getBase().getBaseVariable().getFactoryManager()
                        .getCodeFactory("__dn_plugin_easysearch_plugin_factory");
                decode = DecodeLoader.loadEasySearch(decoder, easysearchFactory);
                break;
            case DirectCodeData:
                decode = DecodeLoader.loadCodeData(decoder);
                break;
            default:
                break;
        }
        return decode;
    }

    /**
     * Same routing as loadDecoder, then wraps the decoder in a type-specific container and returns
     * the variant that container chooses for the control type.
     */
    public static IDecoder loadDecoder(IFieldDecoder decoder, ControlType controlType){
        IDecoder decode = null;
        switch (decoder.getType()) {
            case CodeTable:
                BasePlugInFactory codeFactory = BaseApplication.getBase().getBaseVariable().getFactoryManager()
                        .getCodeFactory("__code_table_factory");
                decode = DecodeLoader.loadCodeTable(decoder, codeFactory);
                decode = new InternalCodeTableContainer((CodeTable) decode).getCodeTable(controlType);
                break;
            case EasySearch:
                BasePlugInFactory easysearchFactory = BaseApplication.getBase().getBaseVariable().getFactoryManager()
                        .getCodeFactory("__dn_plugin_easysearch_plugin_factory");
                decode = DecodeLoader.loadEasySearch(decoder, easysearchFactory);
                decode = new EasySearchContainer((EasySearch) decode).getEasySearch(controlType);
                break;
            case DirectCodeData:
                decode = DecodeLoader.loadCodeData(decoder);
                decode = new InternalCodeDataContainer((DirectCodeData) decode).getCodeData(controlType);
                break;
            default:
                break;
        }
        return decode;
    }

}
