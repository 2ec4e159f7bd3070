/*
 * Parses an MPEG-DASH MPD into a DOM and walks MPD, Period, AdaptationSet and Representation in
 * document order. It builds one SegmentSpecification per Representation that has or inherits a
 * SegmentBase, SegmentList or SegmentTemplate. Along the way it carries a base URL and the nearest
 * spec down the tree, and rewrites absolute BaseURL, SegmentURL media and template URLs in the DOM
 * to the LocalOrigin, while the specs keep the remote URLs. The mutated DOM is then serialized as
 * the playlist bytes, and handle wraps any failure.
 */
package com.dorsaren.sdk.playlists.dash;

import android.net.Uri;
import android.util.Log;

import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.playlists.dash.specs.SegmentBaseSpec;
import com.dorsaren.sdk.playlists.dash.specs.SegmentListSpec;
import com.dorsaren.sdk.playlists.dash.specs.SegmentSpecification;
import com.dorsaren.sdk.playlists.dash.specs.SegmentTemplate;
import com.dorsaren.sdk.playlists.dash.specs.SegmentTemplateSpec;
import com.dorsaren.sdk.playlists.exceptions.HandlePlaylistException;
import com.dorsaren.sdk.playlists.exceptions.ParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class NewDashPlaylistParser {
    private static final String TAG = "NewDashPlaylistParser";
    /**
     * Scheme and authority written into every absolute URL the walk rewrites.
     */
    private final LocalOrigin origin;

    public NewDashPlaylistParser(LocalOrigin origin) {
        this.origin = origin;
    }

    /**
     * A top-level BaseURL affects only Periods that come after it, because baseUrl is updated in
     * the same loop that parses them. The starting base is the full playlist URI.
     */
    private DashPlaylist parsePlaylist(InputStream stream, Uri uri) throws Exception {
        Document mDocument = parseDocument(stream);
        Element documentElement = mDocument.getDocumentElement();
        // Only a root literally named MPD passes; a missing root or a prefixed name such as
        // "mpd:MPD" raises ParserException.
        if (documentElement == null || !documentElement.getTagName().equals("MPD")) {
            throw new ParserException("Not a MPEG DASH playlist");
        }
        NodeList children = documentElement.getChildNodes();
        List<SegmentSpecification> result = new ArrayList<>();
        String baseUrl = uri.toString();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if (name.equals("BaseURL")) {
                baseUrl = resolveBaseUrl(child, baseUrl);
            } else if (name.equals("Period")) {
                result.addAll(parsePeriod(child, baseUrl));
            }
        }
        // Serialization has to come after the walk, because the URL rewrites are made on this same
        // Document.
        return new DashPlaylist(result, serialize(mDocument));
    }

    /**
     * The Period's attributes supply the default quality and segment type. The latest SegmentBase,
     * SegmentList or SegmentTemplate seen so far is handed to each following AdaptationSet, so one
     * that appears after an AdaptationSet does not reach it.
     */
    private List<SegmentSpecification> parsePeriod(Node generalNode, String parentBaseUrl) {
        List<SegmentSpecification> result = new ArrayList<>();
        NodeList nodes = generalNode.getChildNodes();
        String baseUrl = parentBaseUrl;
        SegmentSpecification segmentTemplate = null;
        Quality generalQuality = parseQuality(generalNode);
        SegmentType generalSegmentType = parseSegmentType(generalNode);

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            // Text nodes, comments and unlisted element names fall through with no effect.
            switch (nodeName) {
                case "BaseURL":
                    baseUrl = resolveBaseUrl(node, baseUrl);
                    break;
                case "SegmentBase":
                    segmentTemplate = createSegmentBaseSpec(node, baseUrl, generalSegmentType, generalQuality);
                    break;
                case "SegmentList":
                    segmentTemplate = createSegmentListSpec(node, baseUrl, generalSegmentType, generalQuality);
                    break;
                case "SegmentTemplate":
                    segmentTemplate = createTemplateSpec(node, baseUrl, generalSegmentType, generalQuality, parseBandwidth(generalNode), getIdAttribute(generalNode));
                    break;
                case "AdaptationSet":
                    result.addAll(parseAdaptationSet(segmentTemplate, node, baseUrl));
                    break;
            }
        }
        return result;
    }

    /**
     * Maps the height attribute to a Quality by exact text. "720" gives Q720P, while "576", " 720"
     * or "720.0" give Unknown, as does a missing or empty attribute.
     */
    private Quality parseQuality(Node parentNode) {
        Node node = parentNode.getAttributes().getNamedItem("height");
        if (node == null) {
            return Quality.Unknown;
        }
        String nodeText = node.getTextContent();
        if (nodeText == null || nodeText.isEmpty()) {
            return Quality.Unknown;
        }
        Quality result;
        switch (nodeText) {
            case "144":
                result = Quality.Q144P;
                break;
            case "240":
                result = Quality.Q240P;
                break;
            case "480":
                result = Quality.Q480P;
                break;
            case "720":
                result = Quality.Q720P;
                break;
            case "1080":
                result = Quality.Q1080P;
                break;
            case "360":
                result = Quality.Q360P;
                break;
            default:
                result = Quality.Unknown;
                break;
        }
        return result;
    }

    /**
     * mimeType wins over contentType: mimeType="video/mp4" yields VIDEO from the part before the
     * slash. An unrecognized mimeType does not fall back to contentType. A mimeType of "/" splits
     * into an empty array, so the index throws and the result stays UNKNOWN.
     */
    private SegmentType parseSegmentType(Node parentNode) {
        SegmentType result = SegmentType.UNKNOWN;
        NamedNodeMap attrs = parentNode.getAttributes();
        Node mimeNode = attrs.getNamedItem("mimeType");
        Node contentType = attrs.getNamedItem("contentType");

        if (mimeNode != null) {
            try {
                result = parseSegmentTypeName(mimeNode.getTextContent().split("/")[0]);
            } catch (IndexOutOfBoundsException | PatternSyntaxException ignored) {
            }
        } else if (contentType != null) {
            String contentTypeText = contentType.getTextContent();
            if (contentTypeText != null && !contentTypeText.isEmpty()) {
                result = parseSegmentTypeName(contentTypeText);
            }
        }
        return result;
    }

    /**
     * Rewrites an absolute URL in the DOM node to the local origin but returns the original text,
     * so the caller keeps the remote address while the serialized manifest points locally. A
     * relative URL is returned untouched, and missing text yields "".
     */
    private String resolveUrlAttribute(Node node) {
        String rawUrl = node.getTextContent();
        if (rawUrl == null || rawUrl.isEmpty()) {
            return "";
        }
        if (UriUtil.isAbsolute(rawUrl)) {
            node.setTextContent(
                    Uri.parse(rawUrl)
                            .buildUpon()
                            .scheme(origin.getSchema())
                            .encodedAuthority(origin.getAuthority())
                            .build()
                            .toString()
            );
        }
        return rawUrl;
    }

    //-------------------------------------------------------- Main API --------------------------------------------------------

    public DashPlaylist handle(InputStream stream, Uri uri) throws HandlePlaylistException {
        // Every failure while reading, checking, walking or serializing, including ParserException
        // for a non-MPD root, is rethrown as HandlePlaylistException with the original as its
        // cause.
        try {
            return parsePlaylist(stream, uri);
        } catch (Exception e) {
            throw new HandlePlaylistException("Handle playlist exception", e);
        }
    }

    //-------------------------------------------------------- Parse helpers --------------------------------------------------------

    private Document parseDocument(InputStream inputStream) throws ParserConfigurationException, IOException, SAXException {
        // The factory keeps its default of not being namespace aware, so every node name in the
        // walk is matched as written, prefix included.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Remote manifests must not pull in external entities
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        DocumentBuilder documentBuilder = factory.newDocumentBuilder();
        return documentBuilder.parse(inputStream);
    }

    /**
     * A feature the parser rejects stays at the implementation's default instead of failing the
     * parse.
     */
    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException ignored) {
            // Not every parser implementation supports every feature
        }
    }

    /**
     * newTransformer() with no stylesheet makes an identity copy, so the output is the DOM exactly
     * as the walk left it, written with default output settings.
     */
    private byte[] serialize(Document document) throws TransformerFactoryConfigurationError, TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(document);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(stream);
        transformer.transform(source, result);
        return stream.toByteArray();
    }

    /**
     * Starts from the Period's spec and swaps in any SegmentBase, SegmentList or SegmentTemplate
     * child met so far, so each Representation gets the nearest spec before it. Type and quality
     * come from the AdaptationSet alone; a missing height gives Unknown here, not the Period's
     * value. A Representation that yields null is dropped.
     */
    private List<SegmentSpecification> parseAdaptationSet(SegmentSpecification parentSpec, Node generalNode, String parentBaseUrl) {
        List<SegmentSpecification> templates = new ArrayList<>();
        NodeList nodes = generalNode.getChildNodes();
        String baseUrl = parentBaseUrl;
        SegmentSpecification template = parentSpec;
        SegmentType generalSegmentType = parseSegmentType(generalNode);
        Quality generalQuality = parseQuality(generalNode);

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            switch (nodeName) {
                case "BaseURL":
                    baseUrl = resolveBaseUrl(node, baseUrl);
                    break;
                case "SegmentBase":
                    template = createSegmentBaseSpec(node, baseUrl, generalSegmentType, generalQuality);
                    break;
                case "SegmentList":
                    template = createSegmentListSpec(node, baseUrl, generalSegmentType, generalQuality);
                    break;
                case "SegmentTemplate":
                    template = createTemplateSpec(node, baseUrl, generalSegmentType, generalQuality, parseBandwidth(generalNode), getIdAttribute(generalNode));
                    break;
                case "Representation":
                    // The AdaptationSet's segment type is passed down; a mimeType on the
                    // Representation itself is not read.
                    SegmentSpecification checkTemplate = parseRepresentation(template, node, baseUrl, generalSegmentType);
                    if (null != checkTemplate) {
                        templates.add(checkTemplate);
                    }
                    break;
            }
        }
        return templates;
    }

    /**
     * The first SegmentBase, SegmentList or SegmentTemplate child decides the result and ends the
     * loop, so only BaseURL children before it shape its base. A template of the Representation's
     * own is compiled before return and uses the Representation's quality even when that is
     * Unknown.
     */
    private SegmentSpecification parseRepresentation(SegmentSpecification alternativeSpec, Node representationNode, String baseUrl, SegmentType alternativeType) {
        NodeList nodes = representationNode.getChildNodes();
        String parentBaseUrl = baseUrl;
        Quality parentQuality = parseQuality(representationNode);
        String id = getIdAttribute(representationNode);

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            switch (nodeName) {
                case "BaseURL":
                    parentBaseUrl = resolveBaseUrl(node, parentBaseUrl);
                    break;
                case "SegmentBase":
                    return createSegmentBaseSpec(node, parentBaseUrl, alternativeType, parentQuality);
                case "SegmentList":
                    return createSegmentListSpec(node, parentBaseUrl, alternativeType, parentQuality);
                case "SegmentTemplate":
                    SegmentTemplateSpec result = createTemplateSpec(
                            node,
                            parentBaseUrl,
                            alternativeType,
                            parentQuality,
                            parseBandwidth(representationNode),
                            id
                    );
                    result.compilePatterns();
                    return result;
            }
        }

        // An inherited template or base is rebuilt with this Representation's id, base URL,
        // bandwidth and quality (its AdaptationSet's when it has no height of its own), so each one
        // gets its own values and compiled patterns; an inherited list is shared as is.
        Quality quality = parentQuality != Quality.Unknown ? parentQuality : parseQuality(representationNode.getParentNode());
        if (alternativeSpec instanceof SegmentTemplateSpec) {
            SegmentTemplateSpec alternativeTemplate = (SegmentTemplateSpec) alternativeSpec;
            SegmentTemplateSpec spec = new SegmentTemplateSpec(id, parentBaseUrl, quality, alternativeType, parseBandwidth(representationNode), alternativeTemplate);
            spec.compilePatterns();
            return spec;
        } else if (alternativeSpec instanceof SegmentBaseSpec) {
            return createSegmentBaseSpec(null, parentBaseUrl, alternativeType, quality);
        } else {
            // Given the specs this parser builds, this is a shared SegmentListSpec, or null when
            // nothing was inherited, which parseAdaptationSet then skips.
            return alternativeSpec;
        }
    }

    /**
     * The spec is built from the base URL, quality and segment type alone, with no attributes read
     * from the element, which is why the inherited-base path can pass a null node.
     */
    private SegmentBaseSpec createSegmentBaseSpec(Node segmentBaseNode, String parentBaseUrl, SegmentType parentSegmentType, Quality parentQuality) {
        return new SegmentBaseSpec(parentBaseUrl, parentQuality, parentSegmentType);
    }

    /**
     * Collects the media of each SegmentURL child in order, keeping the remote text while the DOM
     * copy is rewritten. A SegmentURL with no or empty media is skipped: three entries with the
     * second lacking media give a two-item list whose second item comes from the third element.
     */
    private SegmentSpecification createSegmentListSpec(Node listNode, String parentBaseUrl, SegmentType parentSegmentType, Quality parentQuality) {
        NodeList nodes = listNode.getChildNodes();
        List<String> segmentUrls = new ArrayList<>();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals("SegmentURL")) {
                Node media = node.getAttributes().getNamedItem("media");
                String url = media != null ? resolveUrlAttribute(media) : "";
                if (!url.isEmpty()) {
                    segmentUrls.add(url);
                }
            }
        }

        return new SegmentListSpec(
                parentBaseUrl,
                segmentUrls,
                parentQuality,
                parentSegmentType
        );
    }

    /**
     * initialization and media default to "" and are stored as the original remote strings. The id
     * and bandwidth belong to the element that owns the template. Patterns are not compiled here;
     * only the Representation-level paths compile them.
     */
    private SegmentTemplateSpec createTemplateSpec(Node templateNode, String parentBaseUrl, SegmentType parentSegmentType, Quality parentQuality, long parentBandwidth, String parentId) {
        NamedNodeMap attrs = templateNode.getAttributes();
        Node init = attrs.getNamedItem("initialization");
        Node media = attrs.getNamedItem("media");
        String rawInit = init != null ? resolveUrlAttribute(init) : "";
        String rawMedia = media != null ? resolveUrlAttribute(media) : "";
        SegmentTemplate mediaTemplate = new SegmentTemplate(rawMedia, rawInit);
        return new SegmentTemplateSpec(
                parentId,
                parentBaseUrl,
                parentQuality,
                parentSegmentType,
                parentBandwidth,
                mediaTemplate
        );
    }

    /**
     * Returns "" when the node has no id attribute.
     */
    private String getIdAttribute(Node node) {
        Node idNode = node.getAttributes().getNamedItem("id");
        if (idNode != null) {
            return idNode.getTextContent();
        }
        return "";
    }

    private String resolveBaseUrl(Node templateNode, String parentBaseUrl) {
        String rawUrl = templateNode.getTextContent();
        if (rawUrl == null || rawUrl.isEmpty()) {
            return parentBaseUrl;
        }

        if (UriUtil.isAbsolute(rawUrl)) {
            templateNode.setTextContent(
                    Uri.parse(rawUrl)
                            .buildUpon()
                            .scheme(origin.getSchema())
                            .encodedAuthority(origin.getAuthority())
                            .build()
                            .toString()
            );
            return rawUrl;
        } else {

            return UriUtil.resolve(parentBaseUrl, rawUrl);
        }
    }

    /**
     * Returns the bandwidth as a long, or -1 when it is missing or not a plain integer: "1500000"
     * gives 1500000, while "1.5e6" logs an error and gives -1.
     */
    private long parseBandwidth(Node parentNode) {
        Node node = parentNode.getAttributes().getNamedItem("bandwidth");
        if (node != null) {
            try {
                return Long.parseLong(node.getTextContent());
            } catch (NumberFormatException e) {
                Log.e(TAG, "Can`t parse bandwidth on node " + parentNode);
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Upper-cases with Locale.ROOT so the device locale cannot change the letters; under Turkish
     * rules "video" would otherwise become "VİDEO". "Video" gives VIDEO and "audio" gives AUDIO.
     * Only "caption" matches CAPTION, so a contentType of "text" gives UNKNOWN.
     */
    private SegmentType parseSegmentTypeName(String typeName) {
        String type = typeName.toUpperCase(Locale.ROOT);
        if (type.equals(SegmentType.VIDEO.name())) {
            return SegmentType.VIDEO;
        } else if (type.equals(SegmentType.AUDIO.name().toUpperCase())) {
            return SegmentType.AUDIO;
        } else if (type.equals(SegmentType.CAPTION.name().toUpperCase())) {
            return SegmentType.CAPTION;
        } else {
            return SegmentType.UNKNOWN;
        }
    }
}
