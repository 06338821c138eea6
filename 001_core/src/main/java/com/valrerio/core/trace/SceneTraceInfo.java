/*
 * Trace entry standing for a scene as a whole at a given level. When added to a container it takes
 * the scene of the current SceneInfo and fills in a missing title from that scene or, failing
 * that, from the translator.
 */
package com.valrerio.core.trace;

import com.valrerio.core.log.Level;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;

/**
 * 用于保存和表示一个场景的大体信息的类<br>
 * 加入容器时会取当前场景作为场景标识，没有标题时使用场景的标题或由翻译器生成
 * 
 */
public class SceneTraceInfo extends AbstractLogTraceInfo {

    @SimpleAttribute(namingRule = NamingRule.Camel)
    private String scene;

    /**
     * Leaves scene null until addIntoContainer fills it in.
     */
    public SceneTraceInfo(Level level) {
        this.level = level;
    }

    public SceneTraceInfo(String scene, Level level, String title) {
        AssertKit.notEmpty(scene);
        AssertKit.notNull(level);
        this.scene = scene;
        setLevel(level);
        setTitle(title);
    }

    @Override
    public void addIntoContainer(SceneInfo currentScene, ISceneTitleTranslator translator) {
        super.addIntoContainer(currentScene, translator);
        // Replaces any scene given to the constructor, so the container's current scene always
        // wins.
        this.scene = currentScene.getScene();
        if (StringKit.isEmpty(getTitle())) {
            // Title order is own title, then the scene's title, then the translator; for example,
            // with no own title and a scene titled Save, the title becomes Save.
            if (StringKit.isEmpty(currentScene.getTitle())) {
                this.title = translator.getSceneTitle(currentScene, getLevel());
            } else {
                this.title = currentScene.getTitle();
            }
        }
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setDetailInfo(String detailInfo) {
        super.setDetailInfo(detailInfo);
    }

    @Override
    public String getScene() {
        return scene;
    }

}
