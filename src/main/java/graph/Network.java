package graph;

/**
 * A {@link Graph} whose static defaults forward to {@link Graph.Defaults}.
 */
public interface Network extends Graph {

    /** Static forwarders to {@link Graph.Defaults}. */
    final class Defaults {
        /**
         * Every method here passes its arguments unchanged to Graph.Defaults, so a Network behaves
         * exactly like any Graph. Behaviour changes belong in Graph.Defaults.
         */
        public static Item getItem(Network network, ItemList list, int index) {
            return Graph.Defaults.getItem(network, list, index);
        }

        public static boolean test(Network network, Element element) {
            return Graph.Defaults.test(network, element);
        }

        public static Node firstNode(Network network, Element element) {
            return Graph.Defaults.firstNode(network, element);
        }

        public static int itemCount(Network network, ItemList list) {
            return Graph.Defaults.itemCount(network, list);
        }

        public static Descriptor descriptorOf(Network network, Element element) {
            return Graph.Defaults.descriptorOf(network, element);
        }

        public static Node secondNode(Network network, Element element) {
            return Graph.Defaults.secondNode(network, element);
        }
    }
}
