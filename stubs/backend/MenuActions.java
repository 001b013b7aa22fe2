// Backend stand-in: menu management (menus, their types and products, product order, sync, and copying a store's menu).
package backend;

public class MenuActions implements BackendServer.Domain {

    @Override
    public void register(BackendServer server) {
    }
}
