package com.cyvotia.app572368.sql;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app572368.error.ReportedException;
import com.cyvotia.app572368.error.ErrorReporter;

/**
 * Provides an asset-based statement execution facility for {@link StatementRunner} executions.
 *
 */
public abstract class AssetStatementRunner extends StatementRunner {

	private String assetPath;
	
	public AssetStatementRunner(String assetPath) {
		super();
		this.assetPath = assetPath;
	}

	/**
	 * Parses an XML statement set from the asset referred to by <code>assetPath</code> and then
	 * executes the statements returned.
	 * 
	 * @return The number of statements executed successfully.
	 * @throws ReportedException if an error occurs during XML parsing.
	 */
	public final int executeAsset(Context ctx) throws ReportedException
	{
		// Any failure, including a missing asset or bad XML, becomes a ReportedException and no
		// statement runs. The stream is closed in every case.
		InputStream in = null;
		StatementMap map = null;
		try
		{
			in = ctx.getAssets().open(assetPath);
			XmlStatementHandler handler = new XmlStatementHandler();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(in));
			map = new StatementMap();
			map.setStatements(handler.getStatements());
		}
		catch (Exception e)
		{
			throw new ReportedException(e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					ErrorReporter.report(e);
				}
			}
		}
		// The map is non-null here, because every failure above has already thrown.
		return runStatements(map.getStatements());
	}
}
