package com.quarenor.model.data;

import com.quarenor.model.constant.ProfileEditFieldTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One editable profile detail. editedLocally is transient, so it is not serialized and reads false
 * after deserialization.
 */
public class ProfileDetailEditEntry implements Serializable {


	/**
	 * These keys match the names of the fields below.
	 */
	public static final String LABEL_FIELD = "label"; 
	public static final String ID_FIELD = "id"; 
	public static final String MAX_SELECTED_OPTIONS_FIELD = "maxSelectedOptions";
	public static final String POSSIBLE_OPTIONS_FIELD = "possibleOptions";
	public static final String SELECTED_OPTIONS_FIELD = "selectedOptions";
	public static final String TYPE_FIELD = "type";
	public static final String VALUE_FIELD = "value";
	
	private static final long serialVersionUID = -7228213956094760614L;

	/**
	 * <li>id describes profile detail category</li> <li>key = string</li> <li>Value is string</li>
	 */
	private String id;

	/**
	 * maximum number of entries the user can set
	 */
	private Integer maxSelectedOptions; 
	
	/**
	 * if the dropdown shall be shown, all these options will generate one entry
	 */
	private ArrayList<Map<String, String>> possibleOptions; 
	
	/**
	 * <li>value user selected as option</li> <li>key = string</li>
	 * <li>Wert = string</li>
	 */
	private Map<String, String> selectedOptions;
	
	/**
	 * <li>Type of detail</li> <li>key = string</li> <li>value= string</li>
	 */
	private String type;

	/**
	 * contains field list label
	 */
	private String label;

	/**
	 * contains field value
	 */
	private Object value;
	
	/**
	 * transient local flag used to mark that this profile has been edited by the user
	 */
	private transient boolean editedLocally;
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}

	
	public Integer getMaxSelectedOptions()
	{
		return maxSelectedOptions;
	}

	
	public void setMaxSelectedOptions(Integer maxSelectedOptions)
	{
		this.maxSelectedOptions = maxSelectedOptions;
	}

	
	public ArrayList<Map<String, String>> getPossibleOptions()
	{
		return possibleOptions;
	}

	
	public void setPossibleOptions(ArrayList<Map<String, String>> possibleOptions)
	{
		this.possibleOptions = possibleOptions;
	}

	/**
	 * returns the options for a dropdown containing the text and value the user has selected so far
	 */
	public Map<String, String> getSelectedOptions()
	{
		return selectedOptions;
	}
	
	public void setSelectedOptions(Map<String, String> selectedOptions)
	{
		this.selectedOptions = selectedOptions;
	}
	
	public String getType()
	{
		return type;
	}
	
	/**
	 * Passes the raw type string through to ProfileEditFieldTypeEnum.getEnum.
	 */
	public ProfileEditFieldTypeEnum getEnumType()
	{
		return ProfileEditFieldTypeEnum.getEnum(type);
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	/**
	 * Only to be used for the UI.
	 * @return a string representation of the current value for UI use
	 */
	public String getValueAsString()
	{
		String valueAsString = "";
		
		// Only a HashMap has its values joined. Any other Map goes to the else branch and uses its
		// toString. Join order follows HashMap iteration, so "Dutch" and "English" may come out in
		// either order.
		if (value instanceof HashMap)
		{
			Iterator<?> iterator = ((HashMap<?, ?>) value).values().iterator();
							
			while (iterator.hasNext())
			{
				// Every map value must be a String, or this cast throws ClassCastException.
				String tempValue = (String) iterator.next();
				valueAsString += tempValue;
				
				// The separator goes only between values, so there is no trailing ", ". An empty
				// map gives "".
				if (iterator.hasNext())
				{
					valueAsString += ", ";
				}
			}
		}
		else
		{
			// Null and an empty toString both give "".
			if (value == null || value.toString().length() == 0)
			{
				valueAsString = "";
			}
			else
			{
				valueAsString = value.toString();
			}
		}
		
		return valueAsString;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}

	
	public boolean isEditedLocally()
	{
		return editedLocally;
	}

	
	public void setEditedLocally(boolean editedLocally)
	{
		this.editedLocally = editedLocally;
	}

	/**
	 * @return true if the value is undefined or empty
	 */
	public boolean isEmpty()
	{
		// An empty HashMap prints "{}", so it does not count as empty here.
		return (value == null || value.toString().length() == 0);
	}
}
