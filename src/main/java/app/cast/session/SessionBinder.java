package app.cast.session;

final class SessionBinder extends BinderStub {

    final SessionProvider provider;

    /**
     * Runs from the provider's field initializer, before the provider's context and id are
     * assigned.
     */
    SessionBinder(SessionProvider provider) {
        this.provider = provider;
    }
}
