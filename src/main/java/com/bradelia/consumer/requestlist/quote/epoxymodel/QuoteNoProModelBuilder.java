/*
 * Declares the chainable setters for the QuoteNoProModel row: one boolean, hasRecommendPro, plus
 * the id, layout, span size and listener setters that the Epoxy models here offer. Each setter
 * returns the builder, so a controller can configure the row in a single chain, and
 * QuoteNoProModel_ is the type the listeners receive.
 */
package com.bradelia.consumer.requestlist.quote.epoxymodel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface QuoteNoProModelBuilder {
    /**
     * This flag is the only content setter, and unlike the hired row this row takes no list,
     * category id or callback.
     */
    QuoteNoProModelBuilder hasRecommendPro(boolean hasRecommendPro);

    QuoteNoProModelBuilder id(long id);

    QuoteNoProModelBuilder id(long id1, long id2);

    QuoteNoProModelBuilder id(CharSequence key);

    QuoteNoProModelBuilder id(CharSequence key, long id2);

    QuoteNoProModelBuilder id(CharSequence key1, CharSequence... otherKeys);

    QuoteNoProModelBuilder id(Number... idNumbers);

    QuoteNoProModelBuilder layout(int layoutRes);

    QuoteNoProModelBuilder onBind(OnModelBoundListener<QuoteNoProModel_, QuoteNoProModel.Holder> onModelBoundListener);

    QuoteNoProModelBuilder onUnbind(OnModelUnboundListener<QuoteNoProModel_, QuoteNoProModel.Holder> onModelUnboundListener);

    QuoteNoProModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<QuoteNoProModel_, QuoteNoProModel.Holder> onModelVisibilityChangedListener);

    QuoteNoProModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<QuoteNoProModel_, QuoteNoProModel.Holder> onModelVisibilityStateChangedListener);

    QuoteNoProModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
