/*
 * Declares a legacy action that adds two numbers: its template names the required inputs a and b,
 * one output sum and the responses success and failure, and execute parses a and b as longs and
 * returns their sum. A parse failure comes back as return code 1 and is not thrown, so callers
 * read the outcome from the code.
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

import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * A legacy action that adds its inputs a and b into the output sum.
 */
public class AddAction implements IAction {

    @Override
    public ActionTemplate getActionTemplate() {
        LinkedHashMap<String, Object> inputs = new LinkedHashMap<>();
        inputs.put("a", RASBindingFactory.createPromptBinding("First number", true));
        inputs.put("b", RASBindingFactory.createPromptBinding("Second number", true, true));
        LinkedHashMap<String, Object> responses = new LinkedHashMap<>();
        // These values are the return codes that execute produces: 0 when it gives a sum, 1 when
        // it fails to parse.
        responses.put("success", 0);
        responses.put("failure", 1);
        return new ActionTemplate("Adds a and b", new Map(inputs),
                new Map(Collections.singletonMap("sum", "")), new Map(responses));
    }

    @Override
    public ActionResult execute(ISessionContext session, ActionRequest request, IActionRegistry registry) {
        Map parameters = request.getParameters();
        try {
            // A missing a or b reaches parseLong as null, which also throws NumberFormatException;
            // with a=2 and b=3 the sum is 5.
            long sum = Long.parseLong((String) parameters.map("a")) + Long.parseLong((String) parameters.map("b"));
            return new ActionResult(null, new MapEntry[]{new MapEntry("sum", sum)}, 0, null);
        } catch (NumberFormatException e) {
            // The parser's message becomes the exception, and no sum entry is set.
            return new ActionResult(e.getMessage(), new MapEntry[0], 1, null);
        }
    }
}
