package com.bradelia.consumer.profile.epoxymodel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.bradelia.consumer.common.LoginUserDataManager;
import com.bradelia.consumer.profile.ProStatisticsType;
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService;
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid;

/**
 * Builder interface for {@link ProfileBasicInfoModel}.
 */
public interface ProfileBasicInfoModelBuilder {

    /**
     *
     * @param id the value for id
     */
    ProfileBasicInfoModelBuilder id(long id);

    /**
     *
     * @param key a key used to generate an id for this model
     */
    ProfileBasicInfoModelBuilder id(CharSequence key);

    /**
     *
     * @param first a key used to generate an id for this model
     * @param second a key used to generate an id for this model
     */
    ProfileBasicInfoModelBuilder id(long first, long second);

    /**
     *
     * @param key a key used to generate an id for this model
     * @param keys additional keys used to generate an id for this model
     */
    ProfileBasicInfoModelBuilder id(CharSequence key, CharSequence... keys);

    /**
     *
     * @param key a key used to generate an id for this model
     * @param id a value used to generate an id for this model
     */
    ProfileBasicInfoModelBuilder id(CharSequence key, long id);

    /**
     *
     * @param keys keys used to generate an id for this model
     */
    ProfileBasicInfoModelBuilder id(Number... keys);

    /**
     *
     * @param layoutRes the value for layout
     */
    ProfileBasicInfoModelBuilder layout(int layoutRes);

    /**
     *
     * @param spanSizeCallback the value for spanSizeCallback
     */
    ProfileBasicInfoModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     *
     * @param quoteService the value for quoteService
     */
    ProfileBasicInfoModelBuilder quoteService(MyServicesResponseQuoteService quoteService);

    /**
     *
     * @param quoteBid the value for quoteBid
     */
    ProfileBasicInfoModelBuilder quoteBid(QuoteBid quoteBid);

    /**
     *
     * @param statisticsType the value for statisticsType
     */
    ProfileBasicInfoModelBuilder statisticsType(ProStatisticsType statisticsType);

    /**
     *
     * @param sendMessageClickedListener the value for sendMessageClickedListener, or null to clear it
     */
    ProfileBasicInfoModelBuilder sendMessageClickedListener(OnModelClickListener<ProfileBasicInfoModel_, ProfileBasicInfoModel.Holder> sendMessageClickedListener);


    /**
     *
     * @param sendMessageClickedListener the value for sendMessageClickedListener, or null to clear it
     */
    ProfileBasicInfoModelBuilder sendMessageClickedListener(android.view.View.OnClickListener sendMessageClickedListener);

    /**
     *
     * @param callPhoneClickedListener the value for callPhoneClickedListener, or null to clear it
     */
    ProfileBasicInfoModelBuilder callPhoneClickedListener(OnModelClickListener<ProfileBasicInfoModel_, ProfileBasicInfoModel.Holder> callPhoneClickedListener);


    /**
     *
     * @param callPhoneClickedListener the value for callPhoneClickedListener, or null to clear it
     */
    ProfileBasicInfoModelBuilder callPhoneClickedListener(android.view.View.OnClickListener callPhoneClickedListener);

    /**
     *
     * @param loginUserDataManager the value for loginUserDataManager
     */
    ProfileBasicInfoModelBuilder loginUserDataManager(LoginUserDataManager loginUserDataManager);

    /**
     * Register a listener that will be called once the model's view is bound.
     *
     * @param listener A new listener, or null to remove an existing listener.
     */
    ProfileBasicInfoModelBuilder onBind(OnModelBoundListener<ProfileBasicInfoModel_, ProfileBasicInfoModel.Holder> listener);

    /**
     * Register a listener that will be called once the model's view is unbound.
     *
     * @param listener A new listener, or null to remove an existing listener.
     */
    ProfileBasicInfoModelBuilder onUnbind(OnModelUnboundListener<ProfileBasicInfoModel_, ProfileBasicInfoModel.Holder> listener);

    /**
     * Register a listener that will be called whenever the visibility state of the model
     * changes.
     *
     * @param listener A new listener, or null to remove an existing listener.
     */
    ProfileBasicInfoModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ProfileBasicInfoModel_, ProfileBasicInfoModel.Holder>
                    listener);

    /**
     * Register a listener that will be called whenever the visibility of the model view
     * changes.
     *
     * @param listener A new listener, or null to remove an existing listener.
     */
    ProfileBasicInfoModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ProfileBasicInfoModel_, ProfileBasicInfoModel.Holder>
                    listener);

}
