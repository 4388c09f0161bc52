package com.gardalor.ENOVSDMWebInfra.example;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.gardalor.ENOVSDMWebInfra.component.querybuilder.QueryBuilderController;
import com.gardalor.ENOVSDMWebInfra.component.validvalues.SDMValidValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * The example start: the search page that calls the two dialogs. It holds a text field "field" and a date editor
 * "date", registered under those names, and the current search criteria. It reads the user's actions from standard
 * input, one a line, lets the host carry them out, and prints the screen after each:
 * <pre>
 * prop NAME VALUE | unset NAME | vprop NAME VALUE     session property, removal, volatile property
 * env ENVIRONMENT | cond ATTRIBUTE OPERATOR OPERAND    the page's search criteria
 * open querybuilder|validvalues|licensed DOCUMENT     opens a dialog; it writes into the field of that name
 * type WIDGET TEXT | choose WIDGET ITEM               types into a text field, chooses a combo item
 * click WIDGET | check WIDGET | toolbar COMMAND       clicks a button, link, check box or radio, a toolbar command
 * pick TABLE ROW... | page TABLE OFFSET | sort TABLE COLUMN asc|desc
 * show | quit
 * </pre>
 */
public class CallingPage {

    public final CATSession session = CATSession.start();
    public final CATFrame page = new CATFrame();
    public final CATTextField field = new CATTextField();
    public final CATDateEditor date = new CATDateEditor();
    public final PPRCriteria criteria = new PPRCriteria();
    public final CATDocumentManager documents = CATDocumentManager.getDocumentManager(page);

    public CallingPage() {
        page.setName("page");
        field.setName("field");
        field.setParent(page);
        date.setName("date");
        date.setParent(page);
        CATSessionManager.getSessionManager(session).addDialog("field", field);
        CATSessionManager.getSessionManager(session).addDialog("date", date);
        session.setProperty("CURRENT_PPR_CRITERIA", criteria);
    }

    public static void main(String[] args) throws IOException {
        CallingPage page = new CallingPage();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                System.out.print(page.run(line));
            }
        }
    }

    /** Carries out one action and gives the screen after it. */
    public String run(String line) {
        StringBuilder screen = new StringBuilder();
        try {
            act(line.split(" ", 3));
        } catch (RuntimeException e) {
            screen.append("error: ").append(e).append('\n');
        }
        CATDialog top = documents.getTop();
        if (top == null) {
            screen.append("(no dialog open)\n");
        } else {
            top.print(screen, "  ");
        }
        for (String message : documents.takeMessages()) {
            screen.append("message: ").append(message).append('\n');
        }
        return screen.append("page: field [").append(field.getText()).append("] date [").append(date.getDate())
                .append("]\n").toString();
    }

    private void act(String[] w) {
        String rest = w.length > 2 ? w[2] : "";
        switch (w[0]) {
            case "prop" -> session.setProperty(w[1], rest);
            case "unset" -> session.removeProperty(w[1]);
            case "vprop" -> session.setVolatileProperty(w[1], rest);
            case "env" -> criteria.setEnvironment(w[1]);
            case "cond" -> criteria.addCondition(new PPRCriteriaCondition(w[1], rest.split(" ", 2)[0], rest.split(" ", 2)[1]));
            case "open" -> documents.open(rest, dialog(w[1]));
            case "type" -> ((CATTextField) widget(w[1])).setText(rest);
            case "choose" -> ((CATComboBox) widget(w[1])).setSelection(rest);
            case "click", "check" -> widget(w[1]).click(rest);
            case "toolbar" -> widget("toolbar").click(String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
            case "pick" -> ((CATTable) widget(w[1])).pick(Arrays.stream(rest.split(" ")).mapToInt(Integer::parseInt).toArray());
            case "page" -> ((CATTable) widget(w[1])).setOffset(Integer.parseInt(rest));
            case "sort" -> ((CATTable) widget(w[1])).sort(Integer.parseInt(rest.split(" ")[0]), !rest.endsWith("desc"));
            case "show" -> { }
            default -> throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    private CATUserDialog dialog(String which) {
        return switch (which) {
            case "querybuilder" -> new QueryBuilderController(page, "QueryBuilder");
            case "validvalues" -> new SDMValidValues();
            case "licensed" -> new SDMValidValues(page, "ValidValues");
            default -> throw new IllegalArgumentException("no dialog " + which);
        };
    }

    private CATDialog widget(String name) {
        CATDialog widget = documents.getTop() == null ? null : documents.getTop().find(name);
        if (widget == null) {
            throw new IllegalArgumentException("no widget " + name);
        }
        return widget;
    }
}
