/*
 * XPath and XML helpers over DOM nodes. One shared XPath, built in the static block, evaluates
 * node-set expressions; atXPath takes the first hit. text, getNumber and getBool read a node's
 * text content and return null when it is absent or cannot be converted. toXml parses a string
 * into its root element with a factory that turns off external entities and DTD loading.
 */
package ru.valvoro.tvis.extensions;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The type X path ext kt.
 */
public final class XPath_extKt {
    /**
     * The same instance serves every call; it is assigned once when the class loads.
     */
    @NotNull
    public static final XPath xPath;

    /**
     * Gets x path.
     *
     * @return the x path
     */
    @NotNull
    public static final XPath getXPath() {
        return xPath;
    }

    /**
     * Xpath list.
     *
     * @param src   the src
     * @param xpath the xpath
     * @return the list
     */
    @NotNull
    public static final List<Node> xpath(@NotNull Node src, @NotNull String xpath) {
        try {
            // An invalid expression throws, and the exception is rethrown unchanged through
            // sneakyThrow.
            NodeList result = (NodeList) xPath.evaluate(xpath, src, XPathConstants.NODESET);
            if (result != null) {
                int length = result.getLength();
                // The copy turns the NodeList into an ordinary List in document order. A null
                // result yields an immutable empty list.
                ArrayList<Node> nodes = new ArrayList<>(length);

                for (int index = 0; index < length; index++) {
                    nodes.add(result.item(index));
                }

                return nodes;
            }

            return Collections.emptyList();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * At x path node.
     *
     * @param src   the src
     * @param xpath the xpath
     * @return the first matching node
     */
    @Nullable
    public static final Node atXPath(@NotNull Node src, @NotNull String xpath) {
        // Returns null when nothing matches, but the whole node set is still built first.
        return CollectionsKt.firstOrNull(xpath(src, xpath));
    }

    /**
     * Text string.
     *
     * @param node the node
     * @return the string
     */
    @Nullable
    public static final String text(@NotNull Node node) {
        return node.getTextContent();
    }

    /**
     * Number double.
     *
     * @param node the node
     * @return the double
     */
    @Nullable
    public static final Double getNumber(@NotNull Node node) {
        Double number = null;
        String value = node.getTextContent();
        if (value != null) {
            number = StringsKt.toDoubleOrNull(value);
        }

        return number;
    }

    /**
     * Gets bool.
     *
     * @param node the node
     * @return the bool
     */
    @Nullable
    public static final Boolean getBool(@NotNull Node node) {
        Boolean result = null;
        String value = node.getTextContent();
        if (value != null) {
            // Matching is exact and case-sensitive, so "TRUE", "Yes" or " 1" fall to the default
            // and give null.
            switch (value) {
                case "0":
                    result = false;
                    break;
                case "1":
                    result = true;
                    break;
                case "no":
                    result = false;
                    break;
                case "yes":
                    result = true;
                    break;
                case "true":
                    result = true;
                    break;
                case "false":
                    result = false;
                    break;
                default:
                    result = null;
            }
        }

        return result;
    }

    /**
     * Gets vAST.
     *
     * @param node the node
     * @return the vAST
     */
    @Nullable
    public static final Node getVAST(@NotNull Node node) {
        // "VAST" is a relative path that selects a child element named VAST. On a Document it
        // finds a VAST root element; on the element returned by toXml it looks for a VAST child of
        // that element.
        return atXPath(node, "VAST");
    }

    @NotNull
    public static final Node toXml(@NotNull String xml) {
        try {
            DocumentBuilderFactory documentFactory = newDocumentFactory();
            InputSource inputSource = new InputSource(new StringReader(xml));
            // Returns the root element rather than the Document. Parse errors are rethrown
            // unchecked.
            return documentFactory.newDocumentBuilder().parse(inputSource).getDocumentElement();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Creates a document factory that does not load external entities or DTDs
    private static DocumentBuilderFactory newDocumentFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        for (String feature : features) {
            try {
                // Each feature is tried on its own, so one the parser rejects is skipped and the
                // others are still switched off.
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser implementation
            }
        }
        return factory;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions escape without a throws clause; the method
        // never returns normally.
        throw (T) thrown;
    }

    static {
        // Runs once at class load, before any helper can use xPath.
        xPath = XPathFactory.newInstance().newXPath();
    }
}
