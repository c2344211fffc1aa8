/* The areas of the portal stand-in server, one a line (merged as a union: add yours on a line of its own). */
package servers.portal;

final class Areas {
    static final PortalServer.Area[] ALL = {
        new AccountArea(),
        new HomeArea(),
        new SpeechAnswers(),
        new MyArea(),
        new RegisterArea(),
        new ReservationArea(),
        new FeeArea(),
        new CityArea(),
        new SettingArea(),
    };
}
