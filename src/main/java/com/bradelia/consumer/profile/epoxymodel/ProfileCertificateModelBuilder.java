package com.bradelia.consumer.profile.epoxymodel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.sydetec.pro_app.lib.model.quote_services.ServiceCertificateResponse;

import java.util.List;

/**
 * Builder interface for {@link ProfileCertificateModel}.
 */
public interface ProfileCertificateModelBuilder {

    /**
     *
     * @param id the value for id
     */
    ProfileCertificateModelBuilder id(long id);

    /**
     *
     * @param key a key used to generate an id for this model
     */
    ProfileCertificateModelBuilder id(CharSequence key);

    /**
     *
     * @param first a key used to generate an id for this model
     * @param second a key used to generate an id for this model
     */
    ProfileCertificateModelBuilder id(long first, long second);

    /**
     *
     * @param key a key used to generate an id for this model
     * @param keys additional keys used to generate an id for this model
     */
    ProfileCertificateModelBuilder id(CharSequence key, CharSequence... keys);

    /**
     *
     * @param key a key used to generate an id for this model
     * @param id a value used to generate an id for this model
     */
    ProfileCertificateModelBuilder id(CharSequence key, long id);

    /**
     *
     * @param keys keys used to generate an id for this model
     */
    ProfileCertificateModelBuilder id(Number... keys);

    /**
     *
     * @param layoutRes the value for layout
     */
    ProfileCertificateModelBuilder layout(int layoutRes);

    /**
     *
     * @param spanSizeCallback the value for spanSizeCallback
     */
    ProfileCertificateModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     *
     * @param certificateList the value for certificateList
     */
    ProfileCertificateModelBuilder certificateList(List<ServiceCertificateResponse.ServiceCertificateItem> certificateList);

    /**
     * Register a listener that will be called once the model's view is bound.
     *
     * @param listener A new listener, or null to remove an existing listener.
     */
    ProfileCertificateModelBuilder onBind(OnModelBoundListener<ProfileCertificateModel_, ProfileCertificateModel.Holder> listener);

    /**
     * Register a listener that will be called once the model's view is unbound.
     *
     * @param listener A new listener, or null to remove an existing listener.
     */
    ProfileCertificateModelBuilder onUnbind(OnModelUnboundListener<ProfileCertificateModel_, ProfileCertificateModel.Holder> listener);

    /**
     * Register a listener that will be called whenever the visibility state of the model
     * changes.
     *
     * @param listener A new listener, or null to remove an existing listener.
     */
     ProfileCertificateModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ProfileCertificateModel_, ProfileCertificateModel.Holder>
            listener);

    /**
     * Register a listener that will be called whenever the visibility of the model view
     * changes.
     *
     * @param listener A new listener, or null to remove an existing listener.
     */
     ProfileCertificateModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ProfileCertificateModel_, ProfileCertificateModel.Holder>
            listener);

}
