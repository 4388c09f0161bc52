// Stand-in for the portal server (none can be had here): answers each valid-values query with its reply XML,
// computed from the request and the data file portal/data.xml.
package portal;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PortalServer {
    private static final Element DATA = load();

    private PortalServer() {
    }

    private static Element load() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(PortalServer.class.getResourceAsStream("/portal/data.xml")).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read portal/data.xml", e);
        }
    }

    /**
     * Answers a query. Request: property, config, environment, criteria (PPRCriteria), queryType (E existing, Q
     * existing among the objects that match the criteria, V declared), event, sortUnique ("ON"), search (with '*'
     * and backslash escapes), sort (ascsort, dscsort, nosort), batchSize, firstItem (1-based, for jumpToNextItem).
     */
    public static String query(Map<String, Object> request) {
        String name = (String) request.get("property");
        Element property = DATA.getOwnerDocument().createElement("property");
        NodeList properties = DATA.getElementsByTagName("property");
        for (int i = 0; i < properties.getLength(); i++) {
            if (((Element) properties.item(i)).getAttribute("name").equals(name)) {
                property = (Element) properties.item(i);
            }
        }
        String type = (String) request.get("queryType");
        String declared = property.getAttribute("valid");
        boolean range = property.hasAttribute("min");
        List<String> values = new ArrayList<>();
        if (type.equals("V")) {
            values.addAll(Arrays.asList(declared.isEmpty() ? new String[0] : declared.split(";")));
        } else {
            NodeList objects = DATA.getElementsByTagName("object");
            for (int i = 0; i < objects.getLength(); i++) {
                Element object = (Element) objects.item(i);
                if (matches(object, request, type.equals("Q")) && !object.getAttribute(name).isEmpty()) {
                    values.add(object.getAttribute(name));
                }
            }
        }
        Object batch = request.get("batchSize");
        int batchSize = Integer.parseInt(batch != null ? (String) batch : DATA.getAttribute("batchSize"));
        StringBuilder reply = new StringBuilder("<PortalReply><SDMValidValuesComponent><ConfigInfo batchSize=\"")
                .append(batchSize).append("\"/>");
        String valid = String.valueOf(range || !declared.isEmpty());
        if (range) {
            Comparator<String> numeric = Comparator.comparingDouble(Double::parseDouble);
            values = List.of("Minimum ::" + (type.equals("V") ? property.getAttribute("min")
                    : values.stream().min(numeric).orElse("")), "Maximum ::" + (type.equals("V")
                    ? property.getAttribute("max") : values.stream().max(numeric).orElse("")));
            reply.append("<EVV querytypeisvalid=\"").append(valid).append("\" numberOfItems=\"2\"/><RVV propertyLabel=\"")
                    .append(xml(property.getAttribute("label"))).append("\">").append(queryTypes("EQV", type)).append("</RVV>");
        } else {
            String search = (String) request.get("search");
            if (search != null && !search.isEmpty()) {
                values.removeIf(v -> !glob(search).matcher(v).matches());
            }
            if ("ON".equals(request.get("sortUnique"))) {
                values = new ArrayList<>(new LinkedHashSet<>(values));
            }
            if ("ascsort".equals(request.get("sort"))) {
                Collections.sort(values);
            } else if ("dscsort".equals(request.get("sort"))) {
                values.sort(Collections.reverseOrder());
            }
            int first = "jumpToNextItem".equals(request.get("event")) ? Integer.parseInt((String) request.get("firstItem")) - 1 : 0;
            reply.append("<EVV propertyLabel=\"").append(xml(property.getAttribute("label")))
                    .append("\" querytypeisvalid=\"").append(valid).append("\" validvaluetypeisenum=\"").append(valid)
                    .append("\" sortunique=\"").append("ON".equals(request.get("sortUnique")))
                    .append("\" numberOfItems=\"").append(values.size()).append("\">")
                    .append(queryTypes(declared.isEmpty() ? "EQ" : "EQV", type)).append("</EVV>");
            values = values.subList(Math.min(first, values.size()), Math.min(first + batchSize, values.size()));
        }
        for (String value : values) {
            reply.append("<ROW>").append(xml(value)).append("</ROW>");
        }
        return reply.append("</SDMValidValuesComponent></PortalReply>").toString();
    }

    private static boolean matches(Element object, Map<String, Object> request, boolean qualified) {
        Object config = request.get("config");
        Object environment = request.get("environment");
        if (config != null && !config.equals(object.getAttribute("selectedConfig"))
                || environment != null && !environment.equals(object.getAttribute("environment"))) {
            return false;
        }
        PPRCriteria criteria = (PPRCriteria) request.get("criteria");
        for (PPRCriteriaCondition c : qualified ? criteria.getConditions() : List.<PPRCriteriaCondition>of()) {
            if (glob(c.getOperand()).matcher(object.getAttribute(c.getAttribute())).matches() == c.getOperator().equals("!=")) {
                return false;
            }
        }
        return true;
    }

    private static String queryTypes(String types, String selected) {
        StringBuilder s = new StringBuilder();
        for (char t : types.toCharArray()) {
            s.append("<QUERYTYPE value=\"").append(t).append("\" selected=\"").append(selected.equals(String.valueOf(t))).append("\"/>");
        }
        return s.toString();
    }

    /** A pattern of the text: '*' is any text; a backslash takes the next character, or &gt; and &lt;, as it is. */
    private static Pattern glob(String text) {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String c = text.substring(i, i + 1);
            if (c.equals("*")) {
                regex.append(".*");
                continue;
            }
            if (c.equals("\\") && i + 1 < text.length()) {
                boolean entity = text.startsWith("&gt;", i + 1) || text.startsWith("&lt;", i + 1);
                c = entity ? (text.charAt(i + 2) == 'g' ? ">" : "<") : text.substring(i + 1, i + 2);
                i += entity ? 4 : 1;
            }
            regex.append(Pattern.quote(c));
        }
        return Pattern.compile(regex.toString());
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
