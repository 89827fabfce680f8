/*
 * Feeds JSONParser methods with answers built from /seed.json on the test classpath, each wrapped
 * under the key the parser reads. Each seed branch is written out as JSON text and parsed again as
 * org.json. The second test alters one category entry and sends a count that is not a number, to
 * check that such entries are left out and the parse still returns.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import fr.brarator.gironde.models.ClaimCategoryModel;
import fr.brarator.gironde.models.ClaimModel;
import fr.brarator.gironde.models.ContractLeaseModel;
import fr.brarator.gironde.models.CurrentPayement;
import fr.brarator.gironde.models.TenantModel;
import fr.brarator.gironde.utils.JSONParser;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parsers the jobs rest on, fed with the answers' shapes as the seed data holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    /**
     * Read in the constructor, so each test method gets its own tree.
     */
    private final ObjectNode seed;

    public ParsingTest() throws Exception {
        seed = (ObjectNode) new ObjectMapper().readTree(ParsingTest.class.getResourceAsStream("/seed.json"));
    }

    /**
     * Writes value as JSON text and nests it under key; answer("tenantClaims", "{\"claims\":" +
     * seed claims + "}") gives {"tenantClaims":{"claims":...}}.
     */
    private JSONObject answer(String key, Object value) throws Exception {
        return new JSONObject().put(key, new JSONObject(value.toString()));
    }

    @Test
    public void tenantLeasesClaimsAndPayments() throws Exception {
        TenantModel tenant = JSONParser.getTenantFromResponseJSONObject(answer("tenantElementsContracts", seed.at("/tenants/1001")));
        assertEquals("Dupont", tenant.getLastName());
        assertEquals(2, tenant.getContrats().size());
        assertEquals("-123.45", tenant.getContrats().get(0).getSolde());
        assertEquals("Chais du Médoc", tenant.getEmployer().getEmployer());

        // The lease and claim parsers read a contracts or claims field, so the seed branch is
        // wrapped in one.
        ArrayList<ContractLeaseModel> leases = JSONParser.getContractLeaseFromResponseJSONObject(
                answer("tenantContractsLeases", "{\"contracts\":" + seed.at("/leases/1001") + "}"));
        assertEquals(2, leases.size());
        assertEquals("7001", leases.get(0).getOccupantSignataireList().get(0).getIDLOCATAIRE());
        assertEquals(1, leases.get(0).getOccupantNonSignataireList().size());
        assertEquals("MA-778812", leases.get(0).getInsurance().getPOLICE());

        ArrayList<ClaimModel> claims = JSONParser.getClaimsFromResponseJSONObject(
                answer("tenantClaims", "{\"claims\":" + seed.at("/claims/1001") + "}"));
        assertEquals("4001-devis.pdf", claims.get(0).getAttachements().get(0).getNOM());
        assertEquals(1, claims.get(0).getFollows().size());

        ArrayList<CurrentPayement> payments = JSONParser.getCurrentPayementtFromResponseJSONObject(
                answer("getCurrentPayment", seed.at("/payments/501")));
        assertEquals("5000", payments.get(0).getMontant());
    }

    @Test
    public void entriesThatDoNotBindAreLeftOutWithoutFailing() throws Exception {
        // deepCopy keeps the shared seed unchanged by the edits below.
        ObjectNode categories = seed.with("claimCategories").deepCopy();
        // Turns LIBELLE of type t1 in category k1 into an array; the parse still returns two
        // categories, the second titled "Électricité".
        categories.with("k1").with("types").with("t1").putArray("LIBELLE");
        ArrayList<ClaimCategoryModel> tree = JSONParser.getClaimCategoryFromResponseJSONObject(
                answer("tenantClaimsCategories", "{\"categories\":" + categories + "}"));
        assertEquals(2, tree.size());
        assertEquals("Électricité", tree.get(1).getLIBELLE());

        // A non-numeric nbContract yields an empty list rather than a failure.
        assertEquals(0, JSONParser.getSubscriptionServiceFromResponseJSONObject(
                answer("getSubscriptionServiceWithoutControl", "{\"nbContract\":\"un\"}")).size());
    }
}
