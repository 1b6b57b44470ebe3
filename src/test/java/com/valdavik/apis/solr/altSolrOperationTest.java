/*
 * Tests the Solr search wrapper. Each request goes as a numbered command to the SOLR agent and is
 * checked through solr. hits queues one result set for both search commands, with the total and
 * the limit in its column list. The tests cover plain and advanced search, a query built from
 * conditions with a folder filter, indexing, and reading and writing the config.
 */
package com.valdavik.apis.solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.altcfg.altApiTestKit;
import com.valdavik.base.altConditionField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class altSolrOperationTest extends altApiTestKit
{
	/** Checks request i went as this cmd to SOLR; returns its parm. */
	private altParmHashtable solr(int i, int cmd)
	{
		// solr asserts both the command number and the target agent before it hands back the
		// parameters.
		altTransact t = m_server.request(i);
		assertEquals(cmd, t.m_cmd);
		assertEquals("SOLR", t.m_targetAgent);
		return (altParmHashtable)t.m_parm;
	}

	private void hits(String total, String max, String[]... rows)
	{
		altParmResult res = rows(rows);
		// The column list carries the hit total and the result limit, which the wrapper reads into
		// amount and MaxSearchResult.
		res.m_colList.setValues(total, max);
		answer("4305", 0, "", null, res);
		answer("4306", 0, "", null, res);
	}

	@Test
	public void findAndFindSeniorOnAnExpression()
	{
		hits("42", "500", r("d1", "Report"), r("d2", "Memo"));
		altSolrOperation op = new altSolrOperation(m_connect);
		assertEquals(0, op.find("budget"));
		assertEquals("budget", solr(0, 4305).getValue("query"));
		assertEquals(2, op.results.size());
		assertEquals(42L, op.amount);
		assertEquals(500, op.MaxSearchResult.intValue());
		// An empty query is sent as "*", and the page number is passed through.
		assertEquals(0, op.find("", "3"));
		assertEquals("*|3", vals(solr(1, 4305), "query", "page"));
		// An empty general query becomes "*:*", while the date query, start and count go out as
		// given.
		assertEquals(0, op.findSenior("", "date:[* TO NOW]", "0", "20"));
		assertEquals("*:*|date:[* TO NOW]|0|20", vals(solr(2, 4306), "queryGeneral", "queryDate", "start", "count"));

		answer("4305", 3, "Solr is down", null, null);
		assertEquals(3, op.find("x"));
		assertEquals("Solr is down", op.getLastError());
		// The failed find keeps the two results from before.
		assertEquals(2, op.results.size());
	}

	@Test
	public void findSeniorOnConditions()
	{
		hits("1", "500", r("d1"));
		altSolrOperation op = new altSolrOperation(m_connect);
		// Each condition's connector joins it to the next one, so the last "and" is never used.
		List<altConditionField> conds = new ArrayList<altConditionField>(Arrays.asList(
			new altConditionField("title", "=", "report", "and", "string"),
			new altConditionField("author", "like", "kim", "or", "string"),
			new altConditionField("created", ">=", "2024-01-01;2024-12-31", "and", "date")));
		assertEquals(0, op.findSenior(conds, "0", "10", 1));
		// Mode 1 puts "isfolder:1 AND" in front. "like" wraps the value in asterisks, and a
		// "from;to" date becomes a range of midnight UTC timestamps.
		assertEquals("isfolder:1 AND title:report AND author:  *kim* OR created: [ 2024-01-01T00:00:00Z TO 2024-12-31T00:00:00Z ]  |0|10",
			vals(solr(0, 4306), "queryGeneral", "start", "count"));
		assertEquals(1, op.results.size());

		// no conditions send the folder filter alone, or match all
		assertEquals(0, op.findSenior(new ArrayList<altConditionField>(), "0", "10"));
		assertEquals(0, op.findSenior(null, "0", "10", 1));
		assertEquals(0, op.findSenior(null, "0", "10", 2));
		assertEquals("isfolder:0", solr(1, 4306).getValue("queryGeneral"));
		assertEquals("isfolder:1", solr(2, 4306).getValue("queryGeneral"));
		assertEquals("*:*", solr(3, 4306).getValue("queryGeneral"));
	}

	@Test
	public void indexAndConfig()
	{
		answer("4300", 0, "", null, rows(r("d1", "indexed")));
		altSolrOperation op = new altSolrOperation(m_connect);
		// fileOk goes out as the text "false".
		op.fileOk = false;
		assertEquals(0, op.index());
		assertEquals("false", solr(0, 4300).getValue("fileOk"));
		assertEquals(1, op.results.size());

		Map<String, String> conf = new HashMap<String, String>();
		conf.put("solrHost", "localhost:8983");
		conf.put("solrCore", "docs");
		assertEquals(0, op.setSolrConfig(conf));
		assertEquals("localhost:8983|docs", vals(solr(1, 4303), "solrHost", "solrCore"));

		answer("4304", 0, "", null, table("solrCore", "docs"));
		assertEquals(0, op.getSolrConfig());
		// getSolrConfig sends no parameters, and the reply table becomes configMap.
		assertNull(solr(2, 4304));
		assertEquals("docs", op.configMap.getValue("solrCore"));
	}
}
