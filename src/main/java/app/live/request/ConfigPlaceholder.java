package app.live.request;

/** EventBus event: the account was switched; the home and profile pages reload on it. */
public class ConfigPlaceholder {
}
