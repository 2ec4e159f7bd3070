package nsk.ads.sdk.library.configurator.interfaces;

/** What the Tracker reports back to the configuration: sent events and the results of sending them. */
public interface INskConfigurationEvent extends IEventInterface, IEventSenderInterface {
}
