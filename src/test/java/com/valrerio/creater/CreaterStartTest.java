/*
 * Writes a code data file, a code table config and a table structure file into the xml folder,
 * then starts the framework once. The tests check code tables and table structure, and open two
 * database contexts. They check that every factory in several packages' package-info annotations
 * is registered and that one config snippet per config factory reads. Stopping the app must fire
 * only appEnd on RecordingModule.
 */
package com.valrerio.creater;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.BaseXmlConfigFactory;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.core.sys.annotation.PackagePlugInFactory;
import com.valrerio.core.sys.startup.RecordingModule;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.CodeTablePlugInFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 五个部分一起启动 */
class CreaterStartTest {
    private static BaseApplication app;

    @BeforeAll
    static void start() {
        // Written before start because code table and table files are read at startup.
        TestApplication.write(PageSupport.xml("Decoder/StartCodeData.xml"), PageSupport.codeData("StartSex", PageSupport.SEX_ROWS));
        TestApplication.write(PageSupport.xml("Decoder/StartCodeTable.xml"), PageSupport.NS
                + "<dn:StandardCodeTable RegName='StartStatus' TableName='CD_STATUS'/></dn:DataNew>");
        PageSupport.writeDataXml("StartUsers.xml", "START_USERS", "StartUsers", "用户", "",
                "<dn:Field DataType='Int' IsKey='true' IsAutoInc='true'><dn:FieldName>ID</dn:FieldName>"
                        + "<dn:NickName>Id</dn:NickName><dn:DisplayName>编号</dn:DisplayName><dn:Control Control='Hidden' Order='10' DefaultShow='List Detail'/></dn:Field>",
                "<dn:Field DataType='String'><dn:FieldName>NAME</dn:FieldName><dn:NickName>Name</dn:NickName>"
                        + "<dn:DisplayName>姓名</dn:DisplayName><dn:Control Control='Text' Order='20' DefaultShow='List Detail Insert Update'/></dn:Field>");
        // Started only after the files exist, so the startup read sees them.
        app = TestApplication.start("Test");
    }

    @Test
    void xmlFolderDatabasesAndStop() throws Exception {
        // StartSex comes from the code data file, whose rows map F to 女.
        CodeTable sex = PlugInFactoryManager.createInstance(CodeTablePlugInFactory.NAME, "StartSex");
        assertEquals("女", sex.decode("F").getName());
        // StartStatus comes from the StandardCodeTable config and is checked only for
        // registration.
        assertTrue(app.getBaseVariable().getFactoryManager().getCodeFactory(CodeTablePlugInFactory.NAME).contains("StartStatus"));

        CreaterDataXml users = CreaterDataXml.create("StartUsers.xml");
        assertEquals("START_USERS", users.getTableName());
        assertEquals("StartUsers", users.getTableAlias());

        // Opens the default context and the one named pg and runs SELECT 1 on each; close sits in
        // finally so it runs even when the query fails.
        for (DbContext context : new DbContext[]{DbContextUtil.createDefault(), DbContextUtil.createDbContext("pg")}) {
            try {
                context.open();
                assertEquals("1", String.valueOf(DbUtil.executeScalar("SELECT 1", context)));
            } finally {
                context.close();
            }
        }
        assertEquals("pg", DbContextUtil.createDbContext("pg").getContextConfig().getName());

        // EVENTS is static and already holds startup events, so it is cleared right before stop.
        RecordingModule.EVENTS.clear();
        app.stop();
        assertEquals(List.of("appEnd"), RecordingModule.EVENTS);
    }

    @Test
    void everyFactoryOfEveryPackageInfoIsRegistered() throws Exception {
        PlugInFactoryManager manager = app.getBaseVariable().getFactoryManager();
        for (String pkg : new String[]{"com.valrerio.core.sys", "com.valrerio.core.cache.impl",
                "com.valrerio.creater.data.register", "com.valrerio.creater.datasource.register",
                "com.valrerio.creater.metadata.register"}) {
            // Loads each package's package-info class by name to read its PackagePlugInFactory
            // annotation.
            PackagePlugInFactory factories = Class.forName(pkg + ".package-info").getAnnotation(PackagePlugInFactory.class);
            for (Class<? extends BasePlugInFactory> type : factories.plugInFactoryTypes()) {
                // A new instance is made only to learn the factory's name and whether it is an XML
                // config factory. That decides whether the manager is asked for a config factory
                // or a code factory.
                BasePlugInFactory factory = ObjectUtil.newInstance(type);
                assertNotNull(factory instanceof BaseXmlConfigFactory ? manager.getConfigFactory(factory.getName())
                        : manager.getCodeFactory(factory.getName()), type.getName());
            }
        }
    }

    @Test
    void configSnippetOfEachKindReadsThroughItsFactory() {
        // Each pair is a factory name and an XML snippet of a kind that factory reads; the loop
        // requires a non-null object for each.
        String[][] snippets = {
                {"__dn_xml_source_factory", "<dn:EmptySource/>"},
                {"__dn_xml_resolver_creator_config_factory", "<dn:TableNameResolver TableName='T_USER' KeyFields='Id'/>"},
                {"__dn_xml_constraint_config_factory", "<dn:Email/>"},
                {"__dn_xml_core_display_config_factory", "<dn:DateDisplay/>"},
                {"__dn_xml_operator_config_factory", "<dn:InsertOperator/>"},
                {"__dn_xml_code_table_config_factory", "<dn:StandardCodeTable RegName='CD_SEX' TableName='CD_SEX'/>"},
        };
        for (String[] snippet : snippets) {
            Object config = ObjectUtil.readXmlFromFactory(snippet[1], snippet[0]);
            assertNotNull(config, snippet[1]);
        }
    }
}
