/*
 * Queries DOM nodes with XPath through one shared XPath instance and converts node content to
 * booleans, numbers and text. xpath evaluates an expression into a node list, and atXPath and
 * getVAST take its first match. getBool and getNumber return null instead of throwing when a value
 * does not parse.
 */
package ru.valvoro.extensions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XPath_extKt {
   @NotNull
   public static final XPath xPath;

   static {
      // Created once when the class loads and reused by every xpath call.
      xPath = XPathFactory.newInstance().newXPath();
   }

   @Nullable
   public static final Node atXPath(@NotNull Node node, @NotNull String expression) throws XPathExpressionException {
      return CollectionsKt.firstOrNull(xpath(node, expression));
   }

   @Nullable
   public static final Boolean getBool(@NotNull Node node) {
      // getNodeValue gives the text of an attribute or text node but null for an element, so for
      // an element getBool returns null.
      String value = node.getNodeValue();
      if (value != null) {
         // The hash only picks a candidate and equals confirms it. Matches are exact and
         // case-sensitive: "1", "yes" and "true" give true, "0", "no" and "false" give false, and
         // anything else, such as "True", gives null.
         switch(value.hashCode()) {
         case 48:
            if (value.equals("0")) {
               return false;
            }
            break;
         case 49:
            if (value.equals("1")) {
               return true;
            }
            break;
         case 3521:
            if (value.equals("no")) {
               return false;
            }
            break;
         case 119527:
            if (value.equals("yes")) {
               return true;
            }
            break;
         case 3569038:
            if (value.equals("true")) {
               return true;
            }
            break;
         case 97196323:
            if (value.equals("false")) {
               return false;
            }
         }
      }

      return null;
   }

   @Nullable
   public static final Double getNumber(@NotNull Node node) {
      // getTextContent joins the text of all descendants. "1.5" gives 1.5, while "12 sec" cannot
      // be parsed and gives null.
      String textContent = node.getTextContent();
      Double number;
      if (textContent != null) {
         number = StringsKt.toDoubleOrNull(textContent);
      } else {
         number = null;
      }

      return number;
   }

   @Nullable
   public static final Node getVAST(@NotNull Node node) throws XPathExpressionException {
      // The relative path selects child elements named VAST, so called on a Document it returns
      // the root element when that root is VAST.
      return atXPath(node, "VAST");
   }

   @NotNull
   public static final XPath getXPath() {
      return xPath;
   }

   @Nullable
   public static final String text(@NotNull Node node) {
      return node.getTextContent();
   }

   @NotNull
   public static final List<Node> xpath(@NotNull Node node, @NotNull String expression) throws XPathExpressionException {
      // NODESET yields a NodeList, which is copied in document order for indexes 0 up to length
      // minus one. No match gives an empty list.
      NodeList nodes = (NodeList)xPath.evaluate(expression, node, XPathConstants.NODESET);
      List<Node> result;
      if (nodes != null) {
         ArrayList<Node> list = new ArrayList<>();
         IntRange range = RangesKt.until(0, nodes.getLength());
         IntIterator iterator = range.iterator();

         while(iterator.hasNext()) {
            int index = iterator.nextInt();
            list.add(nodes.item(index));
         }

         result = list;
      } else {
         result = CollectionsKt.emptyList();
      }

      return result;
   }
}
