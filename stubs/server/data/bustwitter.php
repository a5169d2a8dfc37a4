<html><body><h3>Cruiser news</h3><p>Cruisers run on the regular schedule today.</p></body></html>
