package cloud.qualatro.pushnotifications.utils;

/**
 * Resource types that a notification icon can be looked up by, named as Resources.getIdentifier
 * expects them.
 */
public enum ResourceType {

    MIPMAP("mipmap");

    private final String name;

    ResourceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
