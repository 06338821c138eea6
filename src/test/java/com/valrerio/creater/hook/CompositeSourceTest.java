/*
 * Checks a composite data source that picks the first item whose condition matches the request and
 * runs that item's data source. The application is started once, and WhookEcho is registered in
 * the source plug-in factory so a RegNameSource can create it by name. Each test builds a Whook
 * request with input() and hands the XML config to PageSupport, which parses it, creates the
 * source and returns its data. The final test stores exception data through the application's
 * exception data manager, then reads it back through the ShowException source by key.
 */
package com.valrerio.creater.hook;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ExceptionData;
import com.valrerio.core.sys.IExceptionDataManager;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.PageSupport;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.SourcePlugInFactory;
import com.valrerio.creater.data.annotation.Source;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISupportMetaData;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.ICallerInfo;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.RequestMethod;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** 组合数据源按第一个满足的条件选择数据源，注册名、空、静态和显示异常的数据源 */
class CompositeSourceTest {
    /**
     * Items are tried in this order: the query string Kind=static gives static text; a List page
     * on POST gives an empty source that uses caller info; a List or Detail page gives WhookEcho;
     * SearchType True matches anything. For example, an Insert GET fails the first three items and
     * lands on the last one.
     */
    private static final String COMPOSITE = "<dn:CompositeSource>"
            + "<dn:Item><dn:Condition SearchType='QueryString'><dn:QueryString Name='Kind' Value='static'/></dn:Condition>"
            + "<dn:StaticSource>静态内容</dn:StaticSource></dn:Item>"
            + "<dn:Item><dn:Condition SearchType='Style Post' Style='List' IsPost='true'/><dn:EmptySource UseCallerInfo='true'/></dn:Item>"
            + "<dn:Item><dn:Condition SearchType='Style' Style='List Detail'/><dn:RegNameSource>WhookEcho</dn:RegNameSource></dn:Item>"
            + "<dn:Item><dn:Condition SearchType='True'/><dn:EmptySource/></dn:Item>"
            + "</dn:CompositeSource>";

    /** 测试自己的数据源，经数据源插件工厂按注册名创建：输出页面样式和收到的元数据标题 */
    @Source(regName = "WhookEcho")
    public static class WhookEchoSource implements ISource, ISupportMetaData {
        /**
         * Stays null unless the composite passes metadata down, so output then ends with the
         * "none" marker.
         */
        private IMetaData metaData;

        @Override
        public OutputData doAction(IInputData input) {
            // Output is "style/title", for example "Detail/无" when the source was created without
            // metadata.
            return OutputData.create(input.getStyle().getStyle() + "/" + (metaData == null ? "无" : metaData.getTitle()));
        }

        @Override
        public boolean canUseMetaData(IPageStyle style) {
            // Accepting every style lets the composite forward whatever metadata it holds for the
            // current style.
            return true;
        }

        @Override
        public void setMetaData(IPageStyle style, IMetaData data) {
            metaData = data;
        }
    }

    /** 只有标题的元数据 */
    static IMetaData metaData(String title) {
        // Only the title is meaningful; getTableScheme returns null, so this object only suits
        // code that reads the title.
        return new IMetaData() {
            private String value = title;

            @Override
            public String getTitle() {
                return value;
            }

            @Override
            public void setTitle(String value) {
                this.value = value;
            }

            @Override
            public ITableSchemeEx getTableScheme(String tableName) {
                return null;
            }
        };
    }

    @BeforeAll
    static void start() {
        BaseApplication app = TestApplication.start();
        // Registration must happen before any test, because a RegNameSource naming WhookEcho is
        // resolved through this factory.
        app.getBaseVariable().getFactoryManager().getCodeFactory(SourcePlugInFactory.NAME).add(WhookEchoSource.class);
    }

    static NormalInputData input(PageStyle style, RequestMethod method, Map<String, String> query) {
        // The Whook request carries no post body here.
        return HookSupport.input(PageStyleClass.fromPageStyle(style), method, query, null);
    }

    @Test
    void firstMatchingItemChoosesTheSource() {
        // The first item wins: its query-string condition matches, although the List style would
        // also satisfy the third item.
        assertEquals("静态内容", PageSupport.data(COMPOSITE, input(PageStyle.List, RequestMethod.GET, Map.of("Kind", "static"))));
        // A Detail GET without Kind fails the first item, fails the second (List only), and
        // matches the third, which has no metadata, so the title part is 无.
        assertEquals("Detail/无", PageSupport.data(COMPOSITE, input(PageStyle.Detail, RequestMethod.GET, Map.of())));
    }

    @Test
    void itemsAreTriedInOrderAndNoMatchIsAnError() {
        // POST 的列表同时满足第二、三项：取第二项，空数据源把调用方信息加入数据集
        DataSet[] info = new DataSet[1];
        // A List POST satisfies both the second and third items, which shows that order decides.
        NormalInputData post = input(PageStyle.List, RequestMethod.POST, Map.of());
        // The one-element array lets the anonymous class hand out the DataSet it receives, since a
        // captured local must be effectively final.
        post.setCallerInfo(new ICallerInfo() {
            @Override
            public void addInfo(DataSet data) {
                info[0] = data;
            }

            @Override
            public void addInfo(StringBuilder data) {
            }
        });
        Object data = PageSupport.data(COMPOSITE, post);
        // The returned data must be the very DataSet that the empty source passed to addInfo.
        assertEquals(info[0], assertInstanceOf(DataSet.class, data));
        // The same List page on GET fails the POST requirement of the second item and falls
        // through to WhookEcho.
        assertEquals("List/无", PageSupport.data(COMPOSITE, input(PageStyle.List, RequestMethod.GET, Map.of())));
        // Only the catch-all matches Insert; that empty source has no UseCallerInfo and returns an
        // empty string.
        assertEquals("", PageSupport.data(COMPOSITE, input(PageStyle.Insert, RequestMethod.GET, Map.of())));

        String onlyStatic = "<dn:CompositeSource><dn:Item><dn:Condition SearchType='QueryString'><dn:QueryString Name='Kind' Value='static'/>"
                + "</dn:Condition><dn:StaticSource>静态内容</dn:StaticSource></dn:Item></dn:CompositeSource>";
        NormalInputData other = input(PageStyle.List, RequestMethod.GET, Map.of("Kind", "other"));
        // Kind=other matches no item, and with no fallback item the composite throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> PageSupport.data(onlyStatic, other));
    }

    @Test
    void metaDataOfTheStyleIsPassedToTheChosenSource() {
        // One source object is created once and reused, so metadata set on it stays there for both
        // calls below.
        ISource composite = PageSupport.config(COMPOSITE).createObject();
        // Metadata is registered for the List style only.
        MetaDataUtil.setMetaData(composite, PageStyleClass.fromPageStyle(PageStyle.List), metaData("订单"));
        NormalInputData list = input(PageStyle.List, RequestMethod.GET, Map.of());
        // The List request matches WhookEcho and receives the List metadata, so the title 订单
        // appears.
        assertEquals("List/订单", composite.doAction(list).getData());
        NormalInputData detail = input(PageStyle.Detail, RequestMethod.GET, Map.of());
        // The Detail request also reaches WhookEcho, but no metadata was set for Detail, so it
        // shows 无.
        assertEquals("Detail/无", composite.doAction(detail).getData());
    }

    @Test
    void showExceptionReadsTheExceptionDataKeptInTheErrorFolder() {
        IExceptionDataManager manager = BaseApplication.getBase().getBaseVariable().getExceptionDataManager();
        IllegalStateException ex = new IllegalStateException("库存不足");
        // The key comes from the manager and is the only way ShowException finds the saved data.
        String key = manager.generateKey(ex);
        manager.save(key, new ExceptionData("订单", "error.html", "/order/save", "/order/list", ex));

        // ShowException reads the key from the "key" query parameter.
        String xml = "<dn:RegNameSource>ShowException</dn:RegNameSource>";
        ExceptionData data = assertInstanceOf(ExceptionData.class,
                PageSupport.data(xml, input(PageStyle.Detail, RequestMethod.GET, Map.of("key", key))));
        // One joined string checks three fields at once; the return URL is the fourth constructor
        // argument.
        assertEquals("库存不足|订单|/order/list", data.getMessage() + "|" + data.getSource() + "|" + data.getRetUrl());

        // 指向错误目录之外的键不能读
        String outside = cn.hutool.core.codec.Base64.encodeUrlSafe(TestApplication.root().resolve("app/x.xml").toString());
        // The bad key is built as URL-safe Base64 of a file path under the app folder, and reading
        // it must raise IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> PageSupport.data(xml, input(PageStyle.Detail, RequestMethod.GET, Map.of("key", outside))));
    }
}
