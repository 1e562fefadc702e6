/*
 * Wraps the adding action: it keeps a run counter in its session and asks the registry to run
 * AddAction from an archive, passing its own parameters on unchanged. Its template is AddAction's
 * template extended with an archive input and the outputs runs and sum. Its result carries
 * AddAction's exception and return code beside the counter.
 */
package example;

import com.bravetec.webservices.extensions.java.interfaces.IAction;
import com.bravetec.webservices.extensions.java.interfaces.IActionRegistry;
import com.bravetec.webservices.extensions.java.interfaces.ISessionContext;
import com.bravetec.webservices.extensions.java.types.ActionRequest;
import com.bravetec.webservices.extensions.java.types.ActionResult;
import com.bravetec.webservices.extensions.java.types.ActionTemplate;
import com.bravetec.webservices.extensions.java.types.Map;
import com.bravetec.webservices.extensions.java.types.MapEntry;
import com.bravetec.webservices.extensions.java.util.RASBindingFactory;

import java.util.LinkedHashMap;

/**
 * A legacy action that counts its runs in its session and has the adding action, from the archive
 * given as input archive, sum its inputs a and b.
 */
public class CallAction implements IAction {

    static final String ARCHIVE = "legacyactions:legacy-actions-example:${self.version}";

    @Override
    public ActionTemplate getActionTemplate() {
        // AddAction builds a new template on each call, so changing this one leaves AddAction's
        // template as it was.
        ActionTemplate template = new AddAction().getActionTemplate();
        template.setDescription("Counts its runs and has the adding action sum a and b");
        template.getParameters().add("archive", RASBindingFactory.createStaticBinding(ARCHIVE));
        LinkedHashMap<String, Object> outputs = new LinkedHashMap<>();
        outputs.put("runs", "");
        outputs.put("sum", "");
        template.setResultFields(new Map(outputs));
        return template;
    }

    @Override
    public ActionResult execute(ISessionContext session, ActionRequest request, IActionRegistry registry) throws Exception {
        // The counter is absent on a session's first run, so runs goes 1, then 2, across runs that
        // share a session.
        Integer runs = (Integer) session.get("runs");
        runs = runs == null ? 1 : runs + 1;
        session.put("runs", runs);
        Map parameters = request.getParameters();
        String archive = parameters.map("archive") == null ? ARCHIVE : (String) parameters.map("archive");
        try {
            // An input that AddAction fails to parse arrives here as its return code 1 and its
            // exception, not as a thrown exception.
            ActionResult added = registry.execute(new ActionRequest(AddAction.class.getName(), archive, parameters));
            return new ActionResult(added.getException(),
                    new MapEntry[]{new MapEntry("runs", runs), new MapEntry("sum", added.map("sum"))},
                    added.getReturnCode(), null);
        } catch (IllegalArgumentException e) {
            // A malformed archive such as g:a is refused with IllegalArgumentException, as
            // LegacyPluginTest shows; the run still reports its counter.
            return new ActionResult(e.getMessage(), new MapEntry[]{new MapEntry("runs", runs)}, 1, null);
        }
    }
}
