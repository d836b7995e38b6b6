/*
 * Declares the chainable setters used to configure a hired-quotes row before it is added to an
 * Epoxy controller: the category id, the list of QuoteBid entries, the controller callbacks, the
 * model id, the layout, the span size, and the bind, unbind and visibility listeners. Each setter
 * returns the builder, so calls can be chained, and QuoteHiredModel_ implements it with return
 * types narrowed to itself.
 */
package com.bradelia.consumer.requestlist.quote.epoxymodel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.bradelia.consumer.requestlist.quote.QuoteListController;
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid;

import java.util.List;

public interface QuoteHiredModelBuilder {
    QuoteHiredModelBuilder callback(QuoteListController.AdapterCallbacks callback);

    QuoteHiredModelBuilder categoryId(String categoryId);

    QuoteHiredModelBuilder hiredList(List<QuoteBid> hiredList);

    /**
     * The id overloads mirror EpoxyModel's id variants, and Epoxy's diffing uses that id to match
     * this row across builds.
     */
    QuoteHiredModelBuilder id(long id);

    QuoteHiredModelBuilder id(long id1, long id2);

    QuoteHiredModelBuilder id(CharSequence key);

    QuoteHiredModelBuilder id(CharSequence key, long id2);

    QuoteHiredModelBuilder id(CharSequence key1, CharSequence... otherKeys);

    QuoteHiredModelBuilder id(Number... idNumbers);

    QuoteHiredModelBuilder layout(int layoutRes);

    QuoteHiredModelBuilder onBind(OnModelBoundListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelBoundListener);

    QuoteHiredModelBuilder onUnbind(OnModelUnboundListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelUnboundListener);

    QuoteHiredModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelVisibilityChangedListener);

    QuoteHiredModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelVisibilityStateChangedListener);

    QuoteHiredModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
