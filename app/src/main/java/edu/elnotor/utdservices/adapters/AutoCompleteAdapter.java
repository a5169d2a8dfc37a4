/*
 * Supplies building suggestions for an auto-complete field by matching the typed text against each
 * building's title and acronym. The Filter runs on a worker thread, where setupSearchText
 * normalises the text and setupSuggestions builds a fresh match list from the buildings held by
 * the owning MapsActivity. publishResults then runs on the UI thread, makes that list the
 * suggestions and reloads the adapter. getCount and getView read suggestions rather than the
 * ArrayAdapter's own list, so rows exist only after a filter pass that found matches.
 */
package edu.elnotor.utdservices.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.maps.MapsActivity;
import edu.elnotor.utdservices.models.Building;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<Building>
{
    /**
     * Reference to the context that created the adapter
     */
    private Context context;

    /**
     * The search string
     */
    private String searchText;

    /**
     * Stores all buildings whose title or acronym starts with searchText
     */
    private List<Building> suggestions;

    /**
     * context must be a MapsActivity, because setupSuggestions casts it to reach the building
     * list; any other context throws ClassCastException on the first filter pass.
     */
    public AutoCompleteAdapter(Context context, List<Building> buildings)
    {
        super(context, R.layout.suggestion_adapter, buildings );
        this.context = context;
        suggestions = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View suggestionView = LayoutInflater.from( getContext() ).inflate( R.layout.suggestion_adapter,
                parent, false );
        TextView title = suggestionView.findViewById( R.id.tvTitle );
        TextView caption = suggestionView.findViewById( R.id.tvCaption );
        // A position beyond the current suggestions gets the row as inflated, with no text set.
        if( suggestions.size() > position )
        {
            title.setText( suggestions.get( position ).title );
            caption.setText( suggestions.get( position ).acronym );
        }
        return suggestionView;
    }

    @Override
    public int getCount()
    {
        return suggestions.size();
    }

    @NonNull
    @Override
    public Filter getFilter()
    {
        return buildingFilter;
    }

    /**
     * The filter that builds the building suggestions
     */
    private Filter buildingFilter = new Filter()
    {
        @Override
        protected FilterResults performFiltering( CharSequence constraint )
        {
            FilterResults results;
            // A null constraint returns empty results with count 0, which publishResults ignores.
            if( constraint != null )
            {
                setupSearchText( constraint );
                List<Building> matches = setupSuggestions();
                results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
            }
            else
            {
                results = new FilterResults();
            }
            return results;
        }

        @Override
        protected void publishResults( CharSequence constraint, FilterResults results )
        {
            List<Building> list = (List<Building>) results.values;
            // When there are no matches, the previous suggestions and adapter contents are kept.
            if( results != null && results.count > 0 )
            {
                suggestions = list;
                clear();
                for (Building building : list )
                {
                    add(building);
                    notifyDataSetChanged();
                }
                notifyDataSetChanged();
                notifyDataSetInvalidated();
            }
        }
    };

    /**
     * Set up the search text
     * @param constraint the text to search for
     */
    private void setupSearchText( CharSequence constraint )
    {
        // Example: '  ECS ' becomes 'ecs', which matches any title or acronym starting with 'ECS'
        // in any case.
        searchText = constraint.toString().toLowerCase();
        searchText = searchText.trim();
    }

    /**
     * Builds a new suggestion list, off the UI thread; publishResults hands it to the adapter
     * @return the buildings whose title or acronym starts with searchText
     */
    private List<Building> setupSuggestions()
    {
        List<Building> matches = new ArrayList<>();
        for(  Building building :  ((MapsActivity) context).getBuildings() )
        {
            // startsWith is true for an empty search text, so text made only of spaces matches
            // every building.
            if( building.title.toLowerCase().startsWith( searchText )
                    || building.acronym.toLowerCase().startsWith( searchText ) )
            {
                matches.add( building );
            }
        }
        return matches;
    }

    /**
     * Returns a list of suggestions that was generated
     * @return the list of suggestions
     */
    public List<Building> getSuggestions()
    {
        return suggestions;
    }
}
