/*
 * Wraps a single article-source creator, chosen through the article source config factory, so it
 * can sit as an object element inside ArticleAgrementConfig. copy() reassigns the creator from
 * CopyUtils.copyObject, and equality and hash code depend only on the creator.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.creater.data.impl.IArticleSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class ArticleSourceConfigWrap extends BaseCopyConfig<ArticleSourceConfigWrap> {
    @DynamicElement(factoryName = "__dn_xml_article_source_config_factory")
    private IConfigCreator<IArticleSource> articleSource;

    public IConfigCreator<IArticleSource> getArticleSource() {
        return this.articleSource;
    }

    @Override
    public ArticleSourceConfigWrap copy() {
        ArticleSourceConfigWrap articleSourceConfigWrap = super.copy();
        articleSourceConfigWrap.articleSource = CopyUtils.copyObject(articleSource);
        return articleSourceConfigWrap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal to a plain wrapper holding an
        // equal creator. The composite configs use an exact getClass check instead.
        if (!(o instanceof ArticleSourceConfigWrap)) return false;
        ArticleSourceConfigWrap that = (ArticleSourceConfigWrap) o;
        return Objects.equals(getArticleSource(), that.getArticleSource());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getArticleSource());
    }
}
