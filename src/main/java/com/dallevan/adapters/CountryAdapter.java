package com.dallevan.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dallevan.model.Country;

import java.util.ArrayList;
import java.util.List;

import net.dallevan.R;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The list on display. The filter replaces it with its results.
     */
    private List<Country> countries;
    private final OnCountryClickListener listener;
    Context context;
    /**
     * Holds the full list, set on the first filter run, so every later search runs over all
     * countries and not over the previous result.
     */
    private List<Country> allCountries;

    public CountryAdapter(List<Country> countries, OnCountryClickListener listener) {
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One row type only.
        return 0;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country, parent, false);

        return new CountryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CountryViewHolder) holder, position);

    }

    public void bindItem(CountryViewHolder holder, int position) {

        holder.bind(countries.get(position), listener);

    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                List<Country> tempList = new ArrayList<>();
                //constraint is the result from text you want to filter against.
                // the first filter run keeps the full list to search in later
                if (allCountries ==null)
                    allCountries = countries;
                if (constraint != null) {
                    if (allCountries!=null & allCountries.size()>0) {
                        for (Country item : allCountries) {
                            // Case-insensitive substring match on trimmed text, e.g. " ger"
                            // matches "Germany". An empty constraint matches every country.
                            if (item.getCountry().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())) {
                                tempList.add(item);
                            }
                        }
                    }
                    filterResults.values = tempList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the displayed list for the filtered one. Positions from before this call
                // no longer apply.
                countries = (ArrayList<Country>) results.values;
                notifyDataSetChanged();
            }
        };
    }



    public class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        View itemView;

        CountryViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            this.itemView = itemView;

        }


        public void bind(Country country, OnCountryClickListener clickListener) {

            if (country.getCountry() != null) {
                // Passed through Html.fromHtml, so markup and entities in the name are rendered,
                // e.g. "Name (code)".
                title.setText(""+ Html.fromHtml(country.getCountry() + " (" + country.getCountry_code() + ")"));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row view is passed along with the country.
                    clickListener.onCountryClicked(country, itemView);
                }
            });

        }


    }

    public interface OnCountryClickListener {

        void onCountryClicked(Country country, View view);
    }
}
