package me.IxtaRio.QuantumLimiter.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.IxtaRio.QuantumLimiter.CustomData.ConfigData;
import me.IxtaRio.QuantumLimiter.QuantumLimiter;

public class FormattingUtils {

	/**
	 * Returns a list of ConfigData based on a List of String in raw format.
	 * @param rawData The List of String, in ID:DATA:NAME[:LIMIT] format.
	 * @param configuration The name of the Configuration, used in error messages.
	 * @return a formatted List of ConfigData
	 */
	public static List<ConfigData> toConfigDataList(List<String> rawData, String configuration) {
		// Null or empty input is rejected rather than returning an empty list.
		if (rawData == null || rawData.isEmpty() || configuration == null) {
			throw new IllegalArgumentException(
					"The Raw data (List of String) or the Configuration (AdvancedConfiguration) can't be Null or Empty.");
		}

		List<ConfigData> finalData = new ArrayList<ConfigData>();

		int id = 0,
			limit = 0;

		byte data = 0;
		for (String current : rawData) {
			// "35:14:Wool:10" gives id 35, data 14, name Wool and limit 10.
			String[] splitData = current.split(":");

			// Only number errors are logged, and that line is skipped. A line with fewer than
			// three fields is not caught here.
			try {
				id = Integer.valueOf(splitData[0]);
				String name = splitData[2];

				// A data field of "x" is stored as -1. Other values must fit a byte (-128..127).
				if (splitData[1].equalsIgnoreCase("x")) {
					data = -1;
				} else {
					data = Byte.valueOf(splitData[1]);
				}

				ConfigData tempData = new ConfigData(id, data);
				tempData.setName(name);

				// The limit is optional; fields after the fourth are ignored.
				if (splitData.length > 3) {
					limit = Integer.valueOf(splitData[3]);
					tempData.setLimit(limit);
				}

				finalData.add(tempData);
			} catch (NumberFormatException e) {
				QuantumLimiter.getPlugin().getLogger().log(Level.SEVERE,
						"An Error occurred while parsing \"" + current + "\" From the " + configuration
								+ " Configuration File.", e);
			}
		}

		return finalData;
	}

}
