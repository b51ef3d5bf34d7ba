/*
 * Reads service-info countries from comma-separated text. It skips the header line and builds one
 * ServiceInfoCountry from each later line.
 */
package vwg.vw.prerelease.app4entry.json;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.model.settings.ServiceInfoCountry;

public class ServiceInfoCountryReader
{
	/**
	 * Closes the reader in every case, so callers must not use it afterwards. An IOException from
	 * reading or closing is rethrown as IllegalStateException.
	 */
	public List<ServiceInfoCountry> readServiceInfoCountries( final BufferedReader reader )
	{
		final List<ServiceInfoCountry> countries = new ArrayList<>();

		try
		{
			String currentLine;
			int lineNumber = 0;
			try
			{
				while ( ( currentLine = reader.readLine() ) != null )
				{
					lineNumber++;
					// the first line is a header
					if ( lineNumber == 1 )
					{
						continue;
					}
					// A limit of -1 keeps trailing empty fields, so "x,a,b," yields four fields
					// with an empty last one. Column 0 is ignored, and a line with fewer than four
					// fields throws ArrayIndexOutOfBoundsException.
					final String[] delimited = currentLine.split( ",", -1 );
					final String id = delimited[1];
					final String shortName = delimited[2];
					final String name = delimited[3];
					countries.add( new ServiceInfoCountry( id, shortName, name ) );
				}

			}
			catch ( IOException e )
			{
				throw new IllegalStateException( e );
			}
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch ( IOException e )
			{
				throw new IllegalStateException( e );
			}
		}

		return countries;
	}
}
